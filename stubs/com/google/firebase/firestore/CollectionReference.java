// Local stand-in for Cloud Firestore (com.google.firebase.firestore): see FirebaseFirestore.
package com.google.firebase.firestore;

/** A collection: a folder of document files. */
public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(path + "/" + documentPath);
    }
}
