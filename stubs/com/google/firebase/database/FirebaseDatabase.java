// Local stand-in for Firebase Realtime Database (com.google.firebase.database), which no registry
// serves here. The whole tree is one JSON file, <firebase.stub.dir>/database.json (see
// com.google.firebase.standin.LocalStore for the folder), read on every access and rewritten on
// every write, so what one install writes another reads back. Listeners run on the main looper.
package com.google.firebase.database;

import com.google.firebase.standin.LocalStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The database. A test seeds it by writing database.json in the stand-in folder, e.g.
 * {"config": {"version": 64, "language": 2}}.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** Listeners added by addValueEventListener, each with the path it watches. */
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    /** The reference at a path such as "redeem" or "users/uid". */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    static String[] split(String path) {
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                segments.add(s);
            }
        }
        return segments.toArray(new String[0]);
    }

    private static File file() {
        return new File(LocalStore.dir(), "database.json");
    }

    /** The plain value at a path, or null. */
    Object read(String[] path) throws IOException {
        synchronized (LocalStore.LOCK) {
            Object node = LocalStore.readJsonMap(file());
            for (String segment : path) {
                Map<String, Object> map = LocalStore.asMap(node);
                node = map == null ? null : map.get(segment);
            }
            return node;
        }
    }

    /**
     * Replaces the value at a path (null removes it, and parents left empty go with it), saves the
     * file, then tells every listener whose path is at, above or below the written one.
     */
    void write(String[] path, Object value) throws IOException {
        Object plain = LocalStore.toPlain(value);
        synchronized (LocalStore.LOCK) {
            Map<String, Object> root = LocalStore.readJsonMap(file());
            if (root == null) {
                root = new LinkedHashMap<>();
            }
            if (path.length == 0) {
                Map<String, Object> map = LocalStore.asMap(plain);
                root = map != null ? map : new LinkedHashMap<>();
            } else {
                put(root, path, 0, plain);
            }
            LocalStore.writeJson(file(), root);
        }
        notifyListeners(path);
    }

    private static void put(Map<String, Object> node, String[] path, int index, Object value) {
        String key = path[index];
        if (index == path.length - 1) {
            if (value == null) {
                node.remove(key);
            } else {
                node.put(key, value);
            }
            return;
        }
        Map<String, Object> child = LocalStore.asMap(node.get(key));
        if (child == null) {
            if (value == null) {
                return;
            }
            child = new LinkedHashMap<>();
            node.put(key, child);
        }
        put(child, path, index + 1, value);
        if (child.isEmpty()) {
            node.remove(key);
        }
    }

    void addRegistration(String[] path, ValueEventListener listener) {
        synchronized (registrations) {
            registrations.add(new Registration(path, listener));
        }
    }

    void removeRegistration(String[] path, ValueEventListener listener) {
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Registration r = registrations.get(i);
                if (r.listener == listener && Arrays.equals(r.path, path)) {
                    registrations.remove(i);
                }
            }
        }
    }

    private void notifyListeners(String[] written) {
        List<Registration> affected = new ArrayList<>();
        synchronized (registrations) {
            for (Registration r : registrations) {
                if (isPrefix(r.path, written) || isPrefix(written, r.path)) {
                    affected.add(r);
                }
            }
        }
        for (Registration r : affected) {
            deliver(r.path, r.listener, r);
        }
    }

    private static boolean isPrefix(String[] prefix, String[] path) {
        if (prefix.length > path.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (!prefix[i].equals(path[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the path now and hands the result to the listener on the main looper. With a
     * registration, an unchanged value is not handed over again, and nothing is delivered once it
     * has been removed.
     */
    void deliver(String[] path, ValueEventListener listener, Registration registration) {
        Object value;
        try {
            value = read(path);
        } catch (IOException e) {
            DatabaseError error = new DatabaseError(e.getMessage());
            LocalStore.postMain(() -> {
                if (registration == null || isRegistered(registration)) {
                    listener.onCancelled(error);
                }
            });
            return;
        }
        if (registration != null) {
            // Like the real service, a listener hears only of changes to the value it watches.
            synchronized (registration) {
                if (registration.delivered && Objects.equals(registration.last, value)) {
                    return;
                }
                registration.delivered = true;
                registration.last = value;
            }
        }
        DataSnapshot snapshot = new DataSnapshot(value);
        LocalStore.postMain(() -> {
            if (registration == null || isRegistered(registration)) {
                listener.onDataChange(snapshot);
            }
        });
    }

    Registration findRegistration(String[] path, ValueEventListener listener) {
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Registration r = registrations.get(i);
                if (r.listener == listener && Arrays.equals(r.path, path)) {
                    return r;
                }
            }
        }
        return null;
    }

    private boolean isRegistered(Registration registration) {
        synchronized (registrations) {
            return registrations.contains(registration);
        }
    }

    static final class Registration {
        final String[] path;
        final ValueEventListener listener;
        /** The value last handed to the listener. */
        Object last;
        boolean delivered;

        Registration(String[] path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
