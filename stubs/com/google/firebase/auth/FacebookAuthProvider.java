// Local stand-in for Firebase Auth (com.google.firebase.auth): see FirebaseAuth.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    static final String PROVIDER_ID = "facebook.com";

    private FacebookAuthProvider() {
    }

    /** A Facebook credential from the login's access token. */
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(PROVIDER_ID, null, accessToken);
    }
}
