// Local stand-in for Cloud Firestore (com.google.firebase.firestore), which no registry serves
// here. Each document is one JSON file, <firebase.stub.dir>/firestore/<collection>/<document>.json
// (see com.google.firebase.standin.LocalStore for the folder), so what one install writes another
// reads back.
package com.google.firebase.firestore;

/** The document store. */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
