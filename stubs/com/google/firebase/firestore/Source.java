// Local stand-in for Cloud Firestore (com.google.firebase.firestore): see FirebaseFirestore.
package com.google.firebase.firestore;

/** Where a read is served from. The stand-in has a single store, the local files. */
public enum Source {
    SERVER
}
