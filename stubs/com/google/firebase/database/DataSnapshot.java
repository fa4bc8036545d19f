// Local stand-in for Firebase Realtime Database (com.google.firebase.database): see FirebaseDatabase.
package com.google.firebase.database;

import com.google.firebase.standin.LocalStore;

import java.util.Map;

/**
 * The value at one path when it was read: null when nothing is stored there, else a String, Long,
 * Double, Boolean, Map&lt;String, Object&gt; or List&lt;Object&gt;.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The plain value (a copy), or null when the path holds nothing. */
    public Object getValue() {
        return LocalStore.copyPlain(value);
    }

    /**
     * The value as the given class: for a data class, a no-argument constructor, then each stored
     * property through its setter or field. Null when the path holds nothing; a value that doesn't
     * fit the class throws.
     */
    public <T> T getValue(Class<T> valueType) {
        return LocalStore.convert(value, valueType);
    }

    /** The snapshot of a path below this one ("a" or "a/b"). */
    public DataSnapshot child(String path) {
        Object node = value;
        for (String segment : FirebaseDatabase.split(path)) {
            Map<String, Object> map = LocalStore.asMap(node);
            node = map == null ? null : map.get(segment);
        }
        return new DataSnapshot(node);
    }
}
