// Stand-in for Google Sign-In (play-services-auth), whose account picker and ID tokens come from
// Google Play services, which are absent here. The sign-in intent opens SignInActivity, which signs
// in the first Google account on the device (AccountManager, type "com.google") and hands back an
// unsigned ID token for it: {"sub": the account name, "email", "name", "aud": the requested client
// id}. The Firebase Auth stand-in turns that token into a local user.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.standin.SignInActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /**
     * The account the sign-in intent's result carries; a failed task with ApiException (status
     * CANCELED) when the sign-in was cancelled or gave no account.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(SignInActivity.EXTRA_EMAIL) == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(SignInActivity.EXTRA_ID_TOKEN),
                data.getStringExtra(SignInActivity.EXTRA_EMAIL), data.getStringExtra(SignInActivity.EXTRA_NAME)));
    }
}
