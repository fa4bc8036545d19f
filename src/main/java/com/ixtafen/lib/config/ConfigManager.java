/*
 * Reads configuration values by key, with getInt parsing on top of getString. Each lookup asks
 * ConfigResolver for the platform-specific value. The result is then logged under a label for the
 * current platform and, when the console is enabled, recorded in a shared ConfigHistory. The
 * "IxtafenConsolePassword" key is masked in both log and history but still returned unmasked to
 * the caller.
 */
package com.ixtafen.lib.config;

import com.ixtafen.lib.log.IxtafenLog;
import history.ConfigHistory;
import com.ixtafen.util.AppInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ConfigManager {

    /**
     * Receives resolved values only while AppInfo reports the console as enabled.
     */
    private static final ConfigHistory store = new ConfigHistory();
    private static final Map values = new HashMap();
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static final ConfigObserver observer = new DefaultConfigObserver();

    public interface ConfigObserver {
    }

    public static class DefaultConfigObserver implements ConfigObserver {
        private final long createdAt = System.currentTimeMillis();
    }

    /**
     * The default is passed on as decimal text so the resolver can hand it back unchanged. With
     * orDefault 5 and no stored value, "5" comes back and parses to 5; a stored "abc" fails
     * parsing, prints the trace and also returns 5.
     */
    public static int getInt(String key, int orDefault) {
        String stringValue = getString(key, orDefault + "");
        if (stringValue != null && !stringValue.isEmpty()) {
            try {
                return Integer.parseInt(stringValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return orDefault;
    }

    /**
     * Objects.equals lets a null platform fall through every test, so null and any unlisted code
     * both get the last, fallback label.
     */
    private static String getPlatformName() {
        String platform = AppInfo.getPlatform();
        if (Objects.equals(platform, "foreach")) {
            return "自动遍历";
        } else if (Objects.equals(platform, "firebase")) {
            return "Firebase";
        } else if (Objects.equals(platform, "umeng")) {
            return "友盟";
        } else if (Objects.equals(platform, "huawei")) {
            return "华为";
        } else if (Objects.equals(platform, "qixun")) {
            return "奇讯";
        }
        return "未知";
    }

    public static String getString(String key, String orDefault) {
        return resolveAndLog(key, orDefault);
    }

    private static String resolveAndLog(String key, String orDefault) {
        String value = ConfigResolver.resolve(key, orDefault);
        if (!key.equals("IxtafenConsolePassword")) {
            IxtafenLog.logConfig(getPlatformName(), key + "=====>" + value);
            recordValue(key, orDefault, value);
        } else {
            // A null value stays null so the log still shows that nothing was found, while any
            // non-null value, even an empty one, becomes the fixed mask.
            String maskedValue = value == null ? null : "***********";
            IxtafenLog.logConfig(getPlatformName(), key + "=====>" + maskedValue);
            recordValue(key, orDefault, maskedValue);
        }
        return value;
    }

    private static void recordValue(String key, String orDefault, String value) {
        if (AppInfo.isConsoleEnabled()) {
            store.put(key, value);
        }
    }
}
