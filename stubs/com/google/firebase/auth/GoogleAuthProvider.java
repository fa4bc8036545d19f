// Local stand-in for Firebase Auth (com.google.firebase.auth): see FirebaseAuth.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    /** A Google credential from the sign-in's ID token and/or access token. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, idToken, accessToken);
    }
}
