// Local stand-in for Cloud Firestore (com.google.firebase.firestore): see FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.firebase.standin.LocalStore;

import java.util.Map;

/** A document's fields when it was read; no fields at all when the document doesn't exist. */
public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    /**
     * The fields as the given class (a no-argument constructor, then each field through its setter
     * or its Java field), or null when the document doesn't exist. A field that doesn't fit throws.
     */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : LocalStore.convert(data, valueType);
    }
}
