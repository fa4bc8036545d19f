// Stand-in for the Facebook SDK's login (com.facebook:facebook-login): see AccessToken.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
