/*
 * Downloads a per-app rule configuration on a background thread, loads it into RuleConfig and
 * answers getParam requests through callbacks. init runs once: it sets the test and debug flags
 * from the build type, setters and stored preferences, restores the ad config cache, then copies
 * bundled ad assets and calls downloadConfig. The shared state field moves through WAITING,
 * DOWNLOADING, COMPLETED and FAILED. Callbacks registered before COMPLETED stay in the callbacks
 * map until the download listener answers them with a value or null. A failed state is retried on
 * the next getParam until five failures have been counted.
 */
package com.ixtafen.service.core;

import android.content.Context;

import app.sdk.detect.SdkFeatures;
import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.SwitchCallback;
import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.service.core.info.AdConfigCache;
import com.ixtafen.service.core.info.ConfigParams;
import com.ixtafen.service.core.info.ValueInfo;
import sdkutils.SdkPrefs;
import ixtafen.sdk.core.TaskExecutor;
import appconfig.AppInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class IxtafenServiceConfig {
    /**
     * Keyed by name; filled from preferences by loadAdConfigCache and written back as JSON by
     * saveCache after each successful download.
     */
    private static final Map adConfigCaches = new HashMap();
    /**
     * getAndSet makes init run its body only once, even if several threads call it together.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * The default of 21600000 ms is six hours; setConfigCacheTime replaces it from a value in
     * seconds.
     */
    private static long configCacheTimeMillis = 21600000;
    /**
     * Volatile because the download listener writes it while callers of getParam read it on other
     * threads.
     */
    private static volatile IxtafenServiceConfig.DownloadState state = IxtafenServiceConfig.DownloadState.WAITING;
    private static boolean testMode = false;
    /**
     * Counts downloads that ended with code -1; at five, downloadConfig stops trying until
     * cleanCache resets it.
     */
    private static int failCount = 0;
    private static boolean debugMode = false;
    /**
     * Set by setTest and setDebug so init keeps an explicitly chosen value instead of the
     * build-type default.
     */
    private static boolean testOverridden = false;
    private static boolean debugOverridden = false;
    /**
     * Holds one pending callback per parameter name: a second getParam for the same name before an
     * answer replaces the first, which is then never called.
     */
    private static final Map callbacks = new HashMap();

    public static boolean needsRefresh(String url, File file) {
        return isCacheExpired(url, file);
    }

    /**
     * Deletes the downloaded config file, clears loaded rules and resets failCount, leaving state
     * FAILED so the next getParam starts a fresh download; does nothing without an app id.
     */
    public static void cleanCache() {
        String appId = AppInfo.getAppId();
        if (appId != null && !appId.isEmpty()) {
            String configUrl = buildConfigUrl(appId);
            File file = FileDownloader.getFile(AppInfo.isChinaRegion() ? "https://cn.config-host.example/cloud-configs/" + appId + ".json" : configUrl);
            if (file.exists()) {
                file.delete();
            }

            RuleConfig.clear();
            state = IxtafenServiceConfig.DownloadState.FAILED;
            failCount = 0;
        }
    }

    static void persistCache() {
        saveCache();
    }

    /**
     * Registers the callback before reading state so a download finishing in between still finds
     * it in the map. When COMPLETED it answers at once, and when FAILED it asks downloadConfig to
     * retry. While WAITING or DOWNLOADING, the listener answers it later.
     */
    public static void getParam(@ConfigParams String str, IxtafenServiceConfig.ConfigCallback configCallback) {
        synchronized (callbacks) {
            callbacks.put(str, configCallback);
        }
        if (state == IxtafenServiceConfig.DownloadState.COMPLETED) {
            configCallback.onResult(RuleConfig.getValue(str));
            synchronized (callbacks) {
                callbacks.remove(str);
            }
        } else if (state == IxtafenServiceConfig.DownloadState.FAILED) {
            downloadConfig();
        }
    }

    /**
     * Synchronized and limited to WAITING or FAILED, so no second download starts while one is in
     * progress, and a completed config is not fetched again unless cleanCache sets FAILED.
     */
    private static synchronized void downloadConfig() {
        if (failCount < 5 && (state == IxtafenServiceConfig.DownloadState.WAITING || state == IxtafenServiceConfig.DownloadState.FAILED)) {
            String appId = AppInfo.getAppId();
            if (appId != null && !appId.isEmpty()) {
                String buildConfigUrl = buildConfigUrl(appId);
                if (debugMode) {
                    IxtafenLog.logLibInfo("IxtafenService", buildConfigUrl);
                }
                FileDownloader fileDownloader = new FileDownloader();
                fileDownloader.setCacheFactory(new DownloadCacheFactory());
                // Set before the download starts so concurrent calls that enter next see
                // DOWNLOADING and return.
                state = IxtafenServiceConfig.DownloadState.DOWNLOADING;
                fileDownloader.download(buildConfigUrl, new FileDownloader.Listener() {
                    @Override // com.ixtafen.service.core.FileDownloader.Listener
                    public void onComplete(FileDownloader.FileInfo fileInfo, FileDownloader.Result result) {
                        // Code 2 is handled as success, reading the file at fileInfo.path, and -1
                        // as failure; other codes change nothing here, leaving state at
                        // DOWNLOADING.
                        int i = result.code;
                        if (i == 2) {
                            // testMode is read at completion time, and state becomes COMPLETED
                            // even when applyRules only logged an error.
                            applyRules(FileUtils.AssetFiles.readFile(fileInfo.path), testMode);
                            state = IxtafenServiceConfig.DownloadState.COMPLETED;
                            HashMap hashMap;
                            synchronized (callbacks) {
                                // Callbacks are copied under the lock and invoked outside it, so
                                // other threads can register while callbacks run.
                                hashMap = new HashMap(callbacks);
                            }
                            Iterator it = hashMap.keySet().iterator();
                            while (it.hasNext()) {
                                String str2 = (String) it.next();
                                ValueInfo value = RuleConfig.getValue(str2);
                                IxtafenServiceConfig.ConfigCallback configCallback = (IxtafenServiceConfig.ConfigCallback) hashMap.get(str2);
                                if (configCallback != null) {
                                    configCallback.onResult(value);
                                    synchronized (callbacks) {
                                        callbacks.remove(str2);
                                    }
                                }
                            }
                            IxtafenLog.logLibInfo("IxtafenService", "解析路由配置成功");
                            persistCache();
                        } else if (i == -1) {
                            // Each failure counts toward the limit of five; pending callbacks get
                            // null, and the next getParam retries.
                            failCount++;
                            state = IxtafenServiceConfig.DownloadState.FAILED;
                            for (String str3 : (Set<String>) new HashMap(callbacks).keySet()) {
                                IxtafenServiceConfig.ConfigCallback configCallback2 = (IxtafenServiceConfig.ConfigCallback) callbacks.get(str3);
                                if (configCallback2 != null) {
                                    configCallback2.onResult(null);
                                    callbacks.remove(str3);
                                }
                            }
                        }
                    }
                });
                return;
            }
            // An empty app id fails without counting toward failCount, so every later getParam
            // tries again.
            IxtafenLog.logLibError("IxtafenService", "IxtafenAppId不能为空");
            state = IxtafenServiceConfig.DownloadState.FAILED;
            for (String str : (Set<String>) new HashMap(callbacks).keySet()) {
                IxtafenServiceConfig.ConfigCallback configCallback = (IxtafenServiceConfig.ConfigCallback) callbacks.get(str);
                if (configCallback != null) {
                    configCallback.onResult(null);
                    callbacks.remove(str);
                }
            }
        } else if (failCount >= 5) {
            // Reached only after five failures; pending callbacks are still answered with null
            // each time.
            IxtafenLog.logLibInfo("IxtafenService", "超出重试次数，本次启动不再重新下载");
            for (String str2 : (Set<String>) new HashMap(callbacks).keySet()) {
                IxtafenServiceConfig.ConfigCallback configCallback2 = (IxtafenServiceConfig.ConfigCallback) callbacks.get(str2);
                if (configCallback2 != null) {
                    configCallback2.onResult(null);
                    callbacks.remove(str2);
                }
            }
        }
    }

    /**
     * Order matters: build-type defaults apply only when no setter ran, stored preference values
     * then override both, and the download starts only after the flags and cache are ready.
     */
    public static void init(Context context) {
        if (!initialized.getAndSet(true)) {
            AppInfo.init(context);
            FileDownloader.init(context);
            registerConsoleSwitches();
            if (!testOverridden) {
                testMode = AppInfo.isDebugBuild();
            }
            if (!debugOverridden) {
                debugMode = AppInfo.isDebugBuild();
            }
            String string = SdkPrefs.getString("ixtafen_service_is_test", null);
            if (string != null) {
                // parseBoolean yields true only for "true" ignoring case; any other stored text
                // means false.
                testMode = Boolean.parseBoolean(string);
            }
            String string2 = SdkPrefs.getString("ixtafen_service_is_debug", null);
            if (string2 != null) {
                debugMode = Boolean.parseBoolean(string2);
            }
            loadAdConfigCache();
            // Asset copying and the first download run off the calling thread, in that order.
            TaskExecutor.execute(() -> initAsync(context));
        }
    }

    public static boolean isDebug() {
        return debugMode;
    }

    public static boolean isTest() {
        return testMode;
    }

    /**
     * Null content and JSON or rule errors are only logged, not rethrown.
     */
    private static void applyRules(String str, boolean z) {
        if (str == null) {
            IxtafenLog.logLibError("IxtafenService", "空的规则配置");
            return;
        }
        try {
            RuleConfig.load(new JSONObject(str), z);
        } catch (Exception e) {
            IxtafenLog.logLibError("IxtafenService", "规则配置失败", e);
        }
    }

    /**
     * Returns 0 both when the key is missing and when its value is not a number.
     */
    private static long optLongValue(JSONObject jSONObject, String str) {
        if (jSONObject.has(str)) {
            try {
                return jSONObject.getLong(str);
            } catch (JSONException exception) {
                exception.printStackTrace();
                return 0L;
            }
        }
        return 0L;
    }

    /**
     * Picks the regional host from AppInfo.isChinaRegion and names the file after the app id with
     * a .json suffix.
     */
    private static String buildConfigUrl(String str) {
        if (!AppInfo.isChinaRegion()) {
            return "https://cdn.config-host.example/cloud-configs/" + str + ".json";
        }
        return "https://cn.config-host.example/cloud-configs/" + str + ".json";
    }

    /**
     * Returns null for a missing key or a value JSONObject cannot give as a string.
     */
    private static String optStringValue(JSONObject jSONObject, String str) {
        if (jSONObject.has(str)) {
            try {
                return jSONObject.getString(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Copies each file in the assets ads folder into the downloader home directory, skipping names
     * that already exist there, so bundled copies never overwrite existing files; an IOException
     * stops the remaining copies.
     */
    private static void copyAdAssets(Context context) {
        try {
            String[] list = context.getAssets().list("ads");
            if (list != null) {
                for (String str : list) {
                    // The asset name is appended to getHomePath() with no separator added here.
                    String str2 = FileDownloader.getHomePath() + str;
                    if (!FileUtils.exists(str2)) {
                        InputStream open = context.getAssets().open("ads/" + str);
                        if (open != null) {
                            FileUtils.copy(open, str2);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only while the map is empty; the stored JSON maps each name to url, urlTest, time and
     * timeTest, the same shape saveCache writes.
     */
    private static void loadAdConfigCache() {
        if (adConfigCaches.isEmpty()) {
            String string = SdkPrefs.getString("ixtafen_service_config_cache", null);
            if (string != null && !string.isEmpty()) {
                try {
                    JSONObject jSONObject = new JSONObject(string);
                    Iterator<String> keys = jSONObject.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        JSONObject jSONObject2 = jSONObject.getJSONObject(next);
                        String optStringValue = optStringValue(jSONObject2, "url");
                        String optStringValue2 = optStringValue(jSONObject2, "urlTest");
                        long optLongValue = optLongValue(jSONObject2, "time");
                        long optLongValue2 = optLongValue(jSONObject2, "timeTest");
                        AdConfigCache adConfigCache = new AdConfigCache(next);
                        adConfigCache.url = optStringValue;
                        adConfigCache.urlTest = optStringValue2;
                        adConfigCache.time = optLongValue;
                        adConfigCache.timeTest = optLongValue2;
                        adConfigCaches.put(next, adConfigCache);
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * A pending skip-once flag forces expiry once and is cleared. URLs not on the expected host or
     * not ending in json always count as expired. Others expire when older than
     * configCacheTimeMillis; e.g. a file modified seven hours ago gives 25200000 > 21600000 with
     * the default.
     */
    private static boolean isCacheExpired(String str, File file) {
        if (SdkPrefs.getBoolean("ixtafen_service_skip_once_cache", false)) {
            SdkPrefs.putBoolean("ixtafen_service_skip_once_cache", false);
            return true;
        } else if (!str.startsWith("https://cdn-cn.config-host.example") || !str.endsWith("json")) {
            return true;
        } else {
            return System.currentTimeMillis() - file.lastModified() > configCacheTimeMillis;
        }
    }

    private static void initAsync(Context context) {
        copyAdAssets(context);
        downloadConfig();
    }

    /**
     * The two switches exist only in debug builds with the console present; each change applies at
     * once and is stored as text that init reads on the next start.
     */
    private static void registerConsoleSwitches() {
        if (AppInfo.isDebugBuild() && SdkFeatures.isConsolePresent()) {
            IxtafenConsole.registerSwitch("风眼服务测试模式", new SwitchCallback() {

                @Override // com.ixtafen.lib.console.imp.SwitchCallback
                public void onChange(boolean z) {
                    IxtafenServiceConfig.setTest(z);
                    SdkPrefs.putString("ixtafen_service_is_test", String.valueOf(z));
                }

                @Override // com.ixtafen.lib.console.imp.SwitchCallback
                public boolean onGet() {
                    return IxtafenServiceConfig.isTest();
                }
            });
            IxtafenConsole.registerSwitch("风眼服务详细日志", new SwitchCallback() {

                @Override // com.ixtafen.lib.console.imp.SwitchCallback
                public void onChange(boolean z) {
                    IxtafenServiceConfig.setDebug(z);
                    SdkPrefs.putString("ixtafen_service_is_debug", String.valueOf(z));
                }

                @Override // com.ixtafen.lib.console.imp.SwitchCallback
                public boolean onGet() {
                    return IxtafenServiceConfig.isDebug();
                }
            });
        }
    }

    /**
     * Starts a download of the same URL without a listener, so it leaves state, rules and pending
     * callbacks untouched.
     */
    public static void reDownloadConfig() {
        String appId = AppInfo.getAppId();
        if (appId == null || appId.isEmpty()) {
            IxtafenLog.logLibError("IxtafenService", "IxtafenAppId不能为空");
            return;
        }
        String buildConfigUrl = buildConfigUrl(appId);
        if (debugMode) {
            IxtafenLog.logLibInfo("IxtafenService", "重新下载：" + buildConfigUrl);
        }
        new FileDownloader().download(buildConfigUrl);
    }

    /**
     * Synchronized so two saves never build their JSON at the same time; an entry whose fields
     * fail to serialize is left out.
     */
    private static synchronized void saveCache() {
        JSONObject jSONObject = new JSONObject();
        Iterator it = adConfigCaches.keySet().iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            AdConfigCache adConfigCache = (AdConfigCache) adConfigCaches.get(str);
            if (adConfigCache != null) {
                JSONObject jSONObject2 = new JSONObject();
                try {
                    jSONObject2.put("url", adConfigCache.url);
                    jSONObject2.put("urlTest", adConfigCache.urlTest);
                    jSONObject2.put("time", adConfigCache.time);
                    jSONObject2.put("timeTest", adConfigCache.timeTest);
                    jSONObject.put(str, jSONObject2);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        }
        SdkPrefs.putString("ixtafen_service_config_cache", jSONObject.toString());
    }

    /**
     * Takes seconds; multiplying by 1000L widens to long first, e.g. 3600 gives 3600000 ms without
     * int overflow.
     */
    public static void setConfigCacheTime(int i) {
        configCacheTimeMillis = i * 1000L;
    }

    /**
     * Marks the value as explicit so init keeps it, though a value stored by the console switch
     * still wins there.
     */
    public static void setDebug(boolean z) {
        debugMode = z;
        debugOverridden = true;
    }

    public static void setTest(boolean z) {
        testMode = z;
        testOverridden = true;
    }

    /**
     * Only the next isCacheExpired call returns true; it then clears the flag.
     */
    public static void skipOnceCache() {
        SdkPrefs.putBoolean("ixtafen_service_skip_once_cache", true);
    }

    /**
     * WAITING until the first download, DOWNLOADING while one runs, then COMPLETED on code 2, or
     * FAILED on code -1, an empty app id or cleanCache.
     */
    private enum DownloadState {
        WAITING,
        DOWNLOADING,
        COMPLETED,
        FAILED
    }

    /**
     * Receives the rule value for the requested name, or null when the download failed, was
     * abandoned after five failures or had no app id.
     */
    public interface ConfigCallback {
        void onResult(ValueInfo valueInfo);
    }
}
