// Local stand-in for Firebase Auth (com.google.firebase.auth): see FirebaseAuth.
package com.google.firebase.auth;

/** What a provider's sign-in gave: the provider and its token(s). */
public class AuthCredential {
    final String provider;
    final String idToken;
    final String accessToken;

    AuthCredential(String provider, String idToken, String accessToken) {
        this.provider = provider;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
