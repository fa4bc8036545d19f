// Stand-in for Umeng's com.umeng.cconfig.UMRemoteConfig (Umeng remote config is not served here).
// There is no Umeng server: a fetch reads the JSON object in the file that the system property
// "umeng.cconfig.file" names (no property or no file: no values). Setting the listener starts a
// fetch on the next turn of the main looper and reports onFetchComplete; fetched values take
// effect with activeFetchConfig() (or at once in auto-update mode), which reports
// onActiveComplete. getConfigValue reads the values in effect, null for an unknown key.
package com.umeng.cconfig;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMRemoteConfig {
    public static final String SOURCE_PROPERTY = "umeng.cconfig.file";
    private static final String TAG = "UMRemoteConfig";
    private static final String VERSION = "stand-in";
    private static UMRemoteConfig instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private RemoteConfigSettings settings = new RemoteConfigSettings.Builder().build();
    private OnConfigStatusChangedListener listener;

    private UMRemoteConfig() {
    }

    public static synchronized UMRemoteConfig getInstance() {
        if (instance == null) {
            instance = new UMRemoteConfig();
        }
        return instance;
    }

    public static String getVersion() {
        return VERSION;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) {
        this.listener = listener;
        main.post(() -> {
            Map<String, String> values = readSource();
            synchronized (this) {
                fetched.clear();
                fetched.putAll(values);
            }
            OnConfigStatusChangedListener l = this.listener;
            if (l != null) {
                l.onFetchComplete();
            }
            if (settings.autoUpdateModeEnabled) {
                activeFetchConfig();
            }
        });
    }

    public void activeFetchConfig() {
        synchronized (this) {
            active.clear();
            active.putAll(fetched);
        }
        main.post(() -> {
            OnConfigStatusChangedListener l = listener;
            if (l != null) {
                l.onActiveComplete();
            }
        });
    }

    public synchronized String getConfigValue(String key) {
        return active.get(key);
    }

    private static Map<String, String> readSource() {
        Map<String, String> values = new HashMap<>();
        String path = System.getProperty(SOURCE_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            return values;
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "cannot read " + path, e);
        }
        return values;
    }
}
