// Local stand-in for Firebase Auth (com.google.firebase.auth): see FirebaseAuth.
package com.google.firebase.auth;

/** The result of a sign-in: the signed-in user. */
public interface AuthResult {
    FirebaseUser getUser();
}
