// Local stand-in for Firebase Realtime Database (com.google.firebase.database): see FirebaseDatabase.
package com.google.firebase.database;

import com.google.firebase.standin.LocalStore;

/** The value at one path while a transaction changes it. */
public class MutableData {
    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    /** The plain value (a copy), or null when the path holds nothing. */
    public Object getValue() {
        return LocalStore.copyPlain(value);
    }

    /** The value as the given class, as DataSnapshot.getValue(Class) reads it. */
    public <T> T getValue(Class<T> valueType) {
        return LocalStore.convert(value, valueType);
    }

    /** The value that the transaction writes; null removes it. */
    public void setValue(Object value) {
        this.value = value;
    }
}
