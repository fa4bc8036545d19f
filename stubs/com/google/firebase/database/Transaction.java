// Local stand-in for Firebase Realtime Database (com.google.firebase.database): see FirebaseDatabase.
package com.google.firebase.database;

/** A read, change and write of one path that no other write comes between. */
public class Transaction {
    public interface Handler {
        /** Works out the new value from the current one. */
        Result doTransaction(MutableData currentData);

        /** Called on the main looper once the new value is written, or the write failed. */
        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    /** What doTransaction returns: the data to write, or none to leave the value as it is. */
    public static class Result {
        final MutableData data;

        Result(MutableData data) {
            this.data = data;
        }
    }

    public static Result success(MutableData resultData) {
        return new Result(resultData);
    }

    public static Result abort() {
        return new Result(null);
    }
}
