// Local stand-in for Firebase Realtime Database (com.google.firebase.database): see FirebaseDatabase.
package com.google.firebase.database;

/** Why a read failed: here, the local data file could not be read. */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
