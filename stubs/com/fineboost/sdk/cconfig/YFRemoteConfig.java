// Stand-in for YiFan (Fineboost)'s com.fineboost.sdk.cconfig.YFRemoteConfig (the SDK is not used
// here). There is no YiFan server: a fetch reads the JSON object in the file that the system
// property "yifan.cconfig.file" names (no property or no file: no values). Setting the listener
// starts a fetch on the next turn of the main looper; in auto-update mode the fetched values then
// take effect, otherwise they wait. getConfigValue reads the values in effect, null for an
// unknown key.
package com.fineboost.sdk.cconfig;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fineboost.sdk.cconfig.listener.ConfigStatusChangedListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YFRemoteConfig {
    public static final String SOURCE_PROPERTY = "yifan.cconfig.file";
    private static final String TAG = "YFRemoteConfig";
    private static final String VERSION = "stand-in";
    private static YFRemoteConfig instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private RemoteConfigSettings settings = new RemoteConfigSettings.Builder().build();
    private ConfigStatusChangedListener listener;

    private YFRemoteConfig() {
    }

    public static synchronized YFRemoteConfig getInstance() {
        if (instance == null) {
            instance = new YFRemoteConfig();
        }
        return instance;
    }

    public static String getVersion() {
        return VERSION;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setOnNewConfigfecthed(ConfigStatusChangedListener listener) {
        this.listener = listener;
        main.post(() -> {
            Map<String, String> values = readSource();
            synchronized (this) {
                fetched.clear();
                fetched.putAll(values);
                if (settings.autoUpdateModeEnabled) {
                    active.clear();
                    active.putAll(fetched);
                }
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
