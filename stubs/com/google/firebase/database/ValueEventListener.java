// Local stand-in for Firebase Realtime Database (com.google.firebase.database): see FirebaseDatabase.
package com.google.firebase.database;

/** Called on the main looper with the value at a reference, or with the read error. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
