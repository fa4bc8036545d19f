// Local stand-in for Cloud Firestore (com.google.firebase.firestore): see FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.LocalStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

/**
 * One document, the file firestore/&lt;collection&gt;/&lt;document&gt;.json. Each call reads or
 * writes the file at once; the returned task is already complete, and its listeners run on the
 * main looper.
 */
public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    private File file() {
        return new File(new File(LocalStore.dir(), "firestore"), path + ".json");
    }

    public Task<DocumentSnapshot> get(Source source) {
        try {
            synchronized (LocalStore.LOCK) {
                return Tasks.forResult(new DocumentSnapshot(LocalStore.readJsonMap(file())));
            }
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /** Replaces the whole document with the data class's properties (or a map's entries). */
    public Task<Void> set(Object data) {
        try {
            Map<String, Object> fields = LocalStore.asMap(LocalStore.toPlain(data));
            if (fields == null) {
                throw new IllegalArgumentException("A document must be a map or a data class, not " + data);
            }
            synchronized (LocalStore.LOCK) {
                LocalStore.writeJson(file(), fields);
            }
            return Tasks.forResult(null);
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    /** Replaces one field of an existing document; fails when the document doesn't exist. */
    public Task<Void> update(String field, Object value) {
        try {
            synchronized (LocalStore.LOCK) {
                Map<String, Object> fields = LocalStore.readJsonMap(file());
                if (fields == null) {
                    throw new FileNotFoundException("NOT_FOUND: No document to update: " + path);
                }
                Object plain = LocalStore.toPlain(value);
                if (plain == null) {
                    fields.remove(field);
                } else {
                    fields.put(field, plain);
                }
                LocalStore.writeJson(file(), fields);
            }
            return Tasks.forResult(null);
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
    }
}
