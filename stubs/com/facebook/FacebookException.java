// Stand-in for the Facebook SDK's login (com.facebook:facebook-login): see AccessToken.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
