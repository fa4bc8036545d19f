// Local stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), which no registry
// serves here. The "server" is the JSON file <firebase.stub.dir>/remote_config.json (see
// com.google.firebase.standin.LocalStore for the folder), an object of parameter names to values,
// e.g. {"basicPixelFree": false, "invitee_coins": 800, "freeOrder": "{\"3\":1}"}. fetch() reads
// it, activate() puts what was fetched in force; before that, values come from setDefaultsAsync,
// else the static defaults ("", false, 0).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.LocalStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    /** Values in force; null until the first activate. */
    private Map<String, String> active;
    /** Values fetched and not yet activated; null when there are none. */
    private Map<String, String> fetched;
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Kept, but the minimum fetch interval isn't applied: every fetch reads the local file, which
     * costs nothing and picks up a file a test has just rewritten.
     */
    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** In-app defaults: values are kept as their text (numbers and booleans via toString). */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            if (entry.getValue() != null) {
                defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    /** Reads remote_config.json (no file: no parameters); the values wait for activate(). */
    public Task<Void> fetch() {
        try {
            Map<String, String> values = readFile();
            synchronized (this) {
                fetched = values;
            }
            return Tasks.forResult(null);
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    /** Puts the last fetched values in force; true if there were any waiting. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        active = fetched;
        fetched = null;
        return Tasks.forResult(true);
    }

    public Task<Boolean> fetchAndActivate() {
        Task<Void> fetch = fetch();
        if (!fetch.isSuccessful()) {
            return Tasks.forException(fetch.getException());
        }
        return activate();
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        if (active != null && active.containsKey(key)) {
            return new Value(active.get(key), VALUE_SOURCE_REMOTE);
        }
        if (defaults.containsKey(key)) {
            return new Value(defaults.get(key), VALUE_SOURCE_DEFAULT);
        }
        return new Value("", VALUE_SOURCE_STATIC);
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    /** Each parameter's text: strings as they are, numbers and booleans as written, objects and arrays as JSON. */
    private static Map<String, String> readFile() throws IOException {
        Map<String, String> values = new HashMap<>();
        String text;
        synchronized (LocalStore.LOCK) {
            File file = new File(LocalStore.dir(), "remote_config.json");
            if (!file.exists()) {
                return values;
            }
            text = new String(LocalStore.readBytes(file), StandardCharsets.UTF_8);
        }
        if (text.trim().isEmpty()) {
            return values;
        }
        try {
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.get(key);
                if (value == JSONObject.NULL) {
                    continue;
                }
                if (value instanceof JSONObject || value instanceof JSONArray || value instanceof String) {
                    values.put(key, value.toString());
                } else {
                    values.put(key, JSONObject.wrap(value).toString());
                }
            }
        } catch (org.json.JSONException e) {
            throw new IOException("Bad JSON in remote_config.json: " + e.getMessage(), e);
        }
        return values;
    }

    private static final class Value implements FirebaseRemoteConfigValue {
        private final String text;
        private final int source;

        Value(String text, int source) {
            this.text = text;
            this.source = source;
        }

        @Override
        public String asString() {
            return text;
        }

        @Override
        public boolean asBoolean() {
            if (source == VALUE_SOURCE_STATIC) {
                return false;
            }
            String t = text.trim().toLowerCase(Locale.ROOT);
            switch (t) {
                case "1": case "true": case "t": case "yes": case "y": case "on":
                    return true;
                case "0": case "false": case "f": case "no": case "n": case "off": case "":
                    return false;
                default:
                    throw new IllegalArgumentException("[Value: " + text + "] cannot be converted to a boolean.");
            }
        }

        @Override
        public int getSource() {
            return source;
        }
    }
}
