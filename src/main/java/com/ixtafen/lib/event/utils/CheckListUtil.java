/*
 * Validates analytics events against rule sets read once from a bundled JSON asset and records,
 * per rule title, whether each was seen, passed or failed. check() first calls init(), which
 * restores earlier results from preferences, parses the rule list and seeds one CheckListInfo for
 * each title not already restored. check() then applies the first config whose event name and
 * fixed-value parameters match the event, and updates that title's info. After every call it
 * writes the whole results map back to preferences as JSON. All state is static and shared across
 * calls.
 */
package com.ixtafen.lib.event.utils;

import android.content.Context;

import com.ixtafen.lib.event.info.CheckListConfig;
import com.ixtafen.lib.event.info.CheckListInfo;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import com.ixtafen.util.AppInfo;

import ixtafen.sdk.core.GsonHolder;
import ixtafen.sdk.core.IxtafenPrefs;

/**
 * Checks logged events against the rules in the ixtafen_event_check_list.json asset. Results per
 * title are kept in infos and saved to prefs.
 */
public abstract class CheckListUtil {
    /**
     * Rules in asset order. check() walks them in this order and stops at the first one that
     * applies.
     */
    private static final List<CheckListConfig> configs = new ArrayList<>();
    /**
     * Keyed by config title, so configs that share a title share one result entry.
     */
    private static final Map<String, CheckListInfo> infos = new HashMap<>();
    /**
     * Set by the first init() call even if loading then fails, so a failed load is not retried and
     * configs stays empty.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static IxtafenPrefs prefs;

    /**
     * Returns false only when the applied config has a parameter that breaks its rule. An event
     * that matches no config, or whose title has no info, returns true.
     */
    public static boolean check(String eventName, Map<String, Object> map) {
        init(AppInfo.getContext());
        boolean result = true;
        boolean hasPass;
        configLoop:
        for (CheckListConfig config : configs) {
            if (!config.eventName.equals(eventName)) {
                continue;
            }
            CheckListInfo info = infos.get(config.title);
            if (info == null) {
                continue;
            }
            // Reset for each config. Any failing parameter clears it, but the loop still runs on,
            // and a later differing fixed value can still abandon the config.
            hasPass = true;
            Map<String, Object> pass = new HashMap<>();
            for (String key : config.parameter.keySet()) {
                Object mV = config.parameter.get(key);
                Object value = map.get(key);
                // A list rule accepts any non-null event value and queues the rule's own list, not
                // the event value, for info.refresh. A missing value fails.
                if (mV instanceof ArrayList) {
                    if (value != null) {
                        pass.put(key, mV);
                        continue;
                    }
                } else if (mV instanceof String) {
                    // Passes only when the event supplies a value for the key.
                    if (mV.equals("#nonull#")) {
                        if (value != null) {
                            continue;
                        }
                    } else if (mV.equals("#null#")) {
                        // any value, or none, passes; failures found so far stand
                        continue;
                    } else if (mV.equals("#double#")) {
                        // Only a boxed Double is tested, so an Integer or Float of the same amount
                        // fails. A positive amount passes for other event names: 5.0 passes, while
                        // 0.0 or -1.0 fails. For the revenue names, 0.5 passes.
                        if (value instanceof Double) {
                            double number = (Double) value;
                            // for revenue events a value of 1 or more fails
                            if (!(number <= 0) && (!("ad_impression".equalsIgnoreCase(eventName)
                                    || eventName.startsWith("Total_Ads_Revenue")
                                    || "ad_revenue".equalsIgnoreCase(eventName)
                            ) || !(number >= 1))) {
                                continue;
                            }
                        }
                    } else if (mV.equals("#int#")) {
                        // Needs a boxed Integer above zero. A Long or Double of the same amount
                        // fails.
                        if (value instanceof Integer && (int) value > 0) {
                            continue;
                        }
                    } else if (!mV.equals(value)) {
                        // a differing fixed value means this config does not apply
                        continue configLoop;
                    } else {
                        // An equal fixed value passes.
                        continue;
                    }
                } else {
                    // Rule values that are neither lists nor strings, such as numbers or booleans
                    // parsed from JSON, are not checked.
                    continue;
                }
                // Reached only when a rule above did not pass for this parameter.
                hasPass = false;
            }
            // isContains is set even when the config fails. Once isError is set, a later passing
            // event for the same title cannot restore isPass, so one failure persists, also across
            // restarts through the saved preferences.
            info.isContains = true;
            if (!hasPass) {
                info.isError = true;
                info.isPass = hasPass;
                result = false;
            } else {
                if (!info.isError) {
                    info.isPass = hasPass;
                }
            }
            // Refreshes run only after every parameter is checked, so a config abandoned through
            // configLoop refreshes nothing.
            for (String key : pass.keySet()) {
                Object value = pass.get(key);
                if (key != null) {
                    info.refresh(key, value);
                }
            }
            // Stops at the first applicable config, so later configs for the same event are never
            // checked once one applies.
            break;
        }
        // Saved even when no config applied to this event.
        prefs.setString("console_check_list", GsonHolder.gson().toJson(infos));
        return result;
    }

    /**
     * Order matters: saved results load before the asset so that the seeding loop below keeps
     * restored entries instead of replacing them.
     */
    private static void init(Context context) {
        if (initialized.getAndSet(true)) return;
        try {
            prefs = IxtafenPrefs.getForCurrentApp(context);
            String json = prefs.readString("console_check_list", null);
            if (json != null) {
                Map<String, CheckListInfo> map = GsonHolder.gson()
                        .fromJson(json, new TypeToken<Map<String, CheckListInfo>>() {
                        }.getType());
                infos.putAll(map);
            }

            // An IOException while opening or reading the asset skips seeding entirely. Any
            // results already restored stay in infos.
            json = readText(context.getAssets().open("ixtafen_event_check_list.json"));
            if (json != null && !json.isEmpty()) {
                List<CheckListConfig> configList = GsonHolder.gson()
                        .fromJson(json, new TypeToken<List<CheckListConfig>>() {
                        }.getType());
                if (configList != null && !configList.isEmpty()) {
                    configs.addAll(configList);
                }
            }

            for (CheckListConfig config : configs) {
                CheckListInfo info = new CheckListInfo();
                info.title = config.title;
                for (String key : config.parameter.keySet()) {
                    Object value = config.parameter.get(key);
                    // Only list-valued rules add items, one call per list element under that key.
                    // String rules leave the new info with just its title.
                    if (value instanceof ArrayList) {
                        for (Object item : (ArrayList<?>) value) {
                            info.add(key, item);
                        }
                    }
                }
                // When several configs share a title, the first one's info is kept.
                if (!infos.containsKey(info.title)) {
                    infos.put(info.title, info);
                }
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Decodes as UTF-8, and returns null when reading failed.
     */
    private static String readText(InputStream inputStream) {
        byte[] result = readBytes(inputStream);
        if (result != null) {
            return new String(result, StandardCharsets.UTF_8);
        }
        return null;
    }

    /**
     * Copies the stream until read returns -1, in chunks of up to 4096 bytes. On an IOException it
     * prints the trace and returns null instead of partial bytes.
     */
    public static byte[] readBytes(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int readLength;
            while (true) {
                readLength = inputStream.read(buffer);
                if (readLength == -1) {
                    break;
                }
                outputStream.write(buffer, 0, readLength);
            }
            return outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
