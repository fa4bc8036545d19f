/*
 * Reports which optional libraries are on the classpath and which of them are also switched on in
 * the plugin configuration. The has* and *Present methods only probe for a class through
 * ClassAvailability, so later calls for the same name are answered from its cache. Four of the
 * five is*Enabled methods combine such a probe with a flag from
 * AppInfo.getConfig().getPluginConfig(), so a feature counts only when it is both loadable and
 * turned on.
 */
package app.sdk.detect;

import com.ixtafen.util.AppInfo;

/**
 * SDK 能力检测: 通过 ClassAvailability + PluginConfig 判断可选依赖(如 Firebase、Huawei、Umeng)是否启用。
 * Feature toggles helper: 将“是否编译”与“是否在配置中启用”分离。
 */
public abstract class SdkFeatures  {
    public static boolean isFirebaseAnalyticsEnabled() {
        // The presence check runs first, so when the class is absent the plugin configuration is
        // never read.
        return hasFirebaseAnalytics() && AppInfo.getConfig().getPluginConfig().isFirebaseEnabled();
    }

    public static boolean isFirebaseRemoteConfigEnabled() {
        return hasFirebaseRemoteConfig() && AppInfo.getConfig().getPluginConfig().isFirebaseEnabled();
    }

    /**
     * Presence alone decides here; no configuration flag is consulted.
     */
    public static boolean isYifantsEnabled() {
        return hasYifants();
    }

    public static boolean isUmengConfigEnabled() {
        return hasUmengConfig() && AppInfo.getConfig().getPluginConfig().isUmengEnabled();
    }

    public static boolean isAgConnectEnabled() {
        // Unlike the other checks, the config flag is read first, and the probe is for the data
        // agent class rather than the class hasAgConnect looks for.
        return AppInfo.getConfig().getPluginConfig().isYfDataEnabled() && hasYfDataAgent();
    }

    public static boolean isUnityAdapterPresent() {
        return ClassAvailability.isClassPresent("com.google.ads.mediation.unity.UnityAdapter");
    }

    public static boolean isEwPolicyPresent() {
        return ClassAvailability.isClassPresent("com.ixtafen.policy.EwPolicySDK");
    }

    public static boolean isConsolePresent() {
        return ClassAvailability.isClassPresent("com.ixtafen.lib.console.IxtafenConsole");
    }

    /**
     * A name that cannot be loaded is reported and cached as false; nothing is thrown.
     */
    public static boolean hasFirebaseAnalytics() {
        return ClassAvailability.isClassPresent("com.google.firebase.analytics.FirebaseAnalytics");
    }

    public static boolean hasFirebaseRemoteConfig() {
        return ClassAvailability.isClassPresent("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
    }

    public static boolean hasHuaweiAds() {
        return ClassAvailability.isClassPresent("com.huawei.hms.ads.HwAds");
    }

    public static boolean hasAgConnect() {
        return ClassAvailability.isClassPresent("com.huawei.agconnect.remoteconfig.AGConnectConfig");
    }

    public static boolean hasUnityAdsAdapter() {
        return ClassAvailability.isClassPresent("com.applovin.mediation.adapters.UnityAdsMediationAdapter");
    }

    public static boolean hasYifants() {
        return ClassAvailability.isClassPresent("com.yifants.sdk.SDKAgent");
    }

    public static boolean hasSdkX() {
        return ClassAvailability.isClassPresent("com.ixtafen.sdkx.SdkXComponent");
    }

    public static boolean hasAnyThink() {
        return ClassAvailability.isClassPresent("com.anythink.core.api.ATSDK");
    }

    public static boolean hasUmengConfig() {
        return ClassAvailability.isClassPresent("com.umeng.cconfig.RemoteConfigSettings");
    }

    public static boolean hasYfDataAgent() {
        return ClassAvailability.isClassPresent("com.fineboost.sdk.dataacqu.YFDataAgent");
    }

}
