package remote;

import com.umeng.cconfig.UMRemoteConfig;

/**
 * Umeng's remote config as a ConfigManager source: the value in effect for the key, null when it
 * has none.
 */
public abstract class UmengConfigSource {

    public static String getString(String key) {
        return UMRemoteConfig.getInstance().getConfigValue(key);
    }
}
