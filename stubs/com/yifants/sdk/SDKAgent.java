// Stand-in for YiFan's com.yifants.sdk.SDKAgent (the SDK is not used here).
// Online parameters: there is no YiFan server; they are read once from the JSON object in the
// file that the system property "yifants.online.params.file" names (no property or no file: no
// parameters); an unknown key gives "". The stand-in shows no banner of its own, so hideBanner
// has nothing to hide.
package com.yifants.sdk;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDKAgent {
    public static final String SOURCE_PROPERTY = "yifants.online.params.file";
    private static final String TAG = "SDKAgent";
    private static Map<String, String> onlineParams;

    private SDKAgent() {
    }

    public static synchronized String getOnlineParam(String key) {
        if (onlineParams == null) {
            onlineParams = readSource();
        }
        String value = onlineParams.get(key);
        return value == null ? "" : value;
    }

    public static void hideBanner(Activity activity) {
        Log.d(TAG, "hideBanner: no banner shown");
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
