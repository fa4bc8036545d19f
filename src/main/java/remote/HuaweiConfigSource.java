package remote;

import java.lang.reflect.Method;

/**
 * Huawei AppGallery Connect remote config as a ConfigManager source. The Huawei SDK is optional
 * (SdkFeatures.hasAgConnect), so it is reached by reflection, the way SdkVersions reads optional
 * SDKs; without it, or when the call fails, the answer is null.
 */
public abstract class HuaweiConfigSource {

    public static String getString(String key) {
        try {
            Class<?> c = Class.forName("com.huawei.agconnect.remoteconfig.AGConnectConfig");
            Object config = c.getMethod("getInstance").invoke(null);
            Method getValue = c.getMethod("getValueAsString", String.class);
            return (String) getValue.invoke(config, key);
        } catch (Exception ignored) {
        }
        return null;
    }
}
