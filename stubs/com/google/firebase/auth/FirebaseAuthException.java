// Local stand-in for Firebase Auth (com.google.firebase.auth): see FirebaseAuth.
package com.google.firebase.auth;

/** A failed sign-in, with an error code such as "ERROR_INVALID_CREDENTIAL". */
public class FirebaseAuthException extends Exception {
    private final String errorCode;

    FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
