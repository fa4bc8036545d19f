// Stand-in for the Facebook SDK's login (com.facebook:facebook-login): see com.facebook.AccessToken.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.standin.LoginActivity;

import java.util.Collection;
import java.util.Date;

public class LoginManager {
    /** The request code of the login screen's result. */
    static final int REQUEST_CODE = 0xFB;

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The login screen's result, handed to callbackManager.onActivityResult, goes to callback:
     * onSuccess with the new current token, onCancel, or onError when the result has no token.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
                return;
            }
            String token = data == null ? null : data.getStringExtra(LoginActivity.EXTRA_TOKEN);
            if (token == null) {
                callback.onError(new FacebookException("The login result carries no access token"));
                return;
            }
            long expires = data.getLongExtra(LoginActivity.EXTRA_EXPIRES, 0L);
            AccessToken accessToken = new AccessToken(token, data.getStringExtra(LoginActivity.EXTRA_USER_ID),
                    expires == 0L ? null : new Date(expires));
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken));
        });
    }

    /** Opens the login screen for a result; the permissions are not needed to sign in here. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
