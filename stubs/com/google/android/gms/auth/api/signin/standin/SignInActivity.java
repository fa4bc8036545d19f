// Stand-in for Google Sign-In (play-services-auth): see com.google.android.gms.auth.api.signin.GoogleSignIn.
package com.google.android.gms.auth.api.signin.standin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The account picker: signs in the first Google account on the device and finishes at once with
 * RESULT_OK and its ID token, or RESULT_CANCELED when the device has none.
 */
public class SignInActivity extends Activity {
    public static final String EXTRA_CLIENT_ID = "com.google.android.gms.auth.api.signin.standin.CLIENT_ID";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.signin.standin.ID_TOKEN";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.standin.EMAIL";
    public static final String EXTRA_NAME = "com.google.android.gms.auth.api.signin.standin.NAME";
    private static final String ACCOUNT_TYPE = "com.google";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks the first Google account without showing a chooser, unlike Google Sign-In, which
        // asks when there are several.
        Account[] accounts = AccountManager.get(this).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            setResult(RESULT_CANCELED);
        } else {
            String email = accounts[0].name;
            int at = email.indexOf('@');
            String name = at > 0 ? email.substring(0, at) : email;
            try {
                JSONObject claims = new JSONObject()
                        .put("sub", email)
                        .put("email", email)
                        .put("name", name)
                        .put("aud", getIntent().getStringExtra(EXTRA_CLIENT_ID));
                // Not signed: the third part only marks that.
                String idToken = part(new JSONObject().put("alg", "none").put("typ", "JWT")) + "."
                        + part(claims) + ".unsigned";
                setResult(RESULT_OK, new Intent()
                        .putExtra(EXTRA_ID_TOKEN, idToken)
                        .putExtra(EXTRA_EMAIL, email)
                        .putExtra(EXTRA_NAME, name));
            } catch (JSONException e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }

    private static String part(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
