// Local stand-in for Firebase Realtime Database (com.google.firebase.database): see FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.LocalStore;

import java.io.IOException;

/** One path in the tree. Writes are done when the returned task is. */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    /** The reference at a path below this one ("a" or "a/b"). */
    public DatabaseReference child(String pathString) {
        String[] more = FirebaseDatabase.split(pathString);
        String[] joined = new String[path.length + more.length];
        System.arraycopy(path, 0, joined, 0, path.length);
        System.arraycopy(more, 0, joined, path.length, more.length);
        return new DatabaseReference(database, joined);
    }

    /**
     * Replaces the value here: a String, number, Boolean, Map, List or a data class (stored as its
     * properties); null removes it.
     */
    public Task<Void> setValue(Object value) {
        try {
            database.write(path, value);
            return Tasks.forResult(null);
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Reads the value here, has the handler change it and writes the result, all under one lock;
     * an aborted transaction writes nothing and completes uncommitted.
     */
    public void runTransaction(Transaction.Handler handler) {
        DatabaseError error = null;
        boolean committed = false;
        Object value = null;
        try {
            synchronized (LocalStore.LOCK) {
                MutableData data = handler.doTransaction(new MutableData(database.read(path))).data;
                if (data != null) {
                    database.write(path, data.value);
                    committed = true;
                }
                value = database.read(path);
            }
        } catch (IOException e) {
            error = new DatabaseError(e.getMessage());
        }
        DatabaseError failure = error;
        boolean done = committed;
        DataSnapshot snapshot = new DataSnapshot(value);
        LocalStore.postMain(() -> handler.onComplete(failure, done, snapshot));
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Reads once and calls the listener on the main looper. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(path, listener, null);
    }

    /**
     * Calls the listener on the main looper with the current value, then again after every write
     * at, above or below this path, until removeEventListener.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addRegistration(path, listener);
        database.deliver(path, listener, database.findRegistration(path, listener));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeRegistration(path, listener);
    }
}
