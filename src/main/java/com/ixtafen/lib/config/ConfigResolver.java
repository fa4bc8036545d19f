/*
 * Picks a remote-config value for a key from the SDK source that matches the platform reported by
 * AppInfo, and returns the caller's default when that source yields null or empty. A recognised
 * platform whose SDK is present is answered by that source alone. Otherwise control reaches a
 * chain that asks Firebase, Umeng, the Yifants SDKAgent and Huawei in that order, keeping the
 * first non-empty value.
 */
package com.ixtafen.lib.config;

import com.yifants.sdk.SDKAgent;

import app.sdk.detect.SdkFeatures;
import remote.FirebaseConfigSource;
import remote.HuaweiConfigSource;
import remote.UmengConfigSource;

import com.ixtafen.util.AppInfo;

abstract class ConfigResolver {

    public static String resolve(String key, String orDefault) {
        String platform = AppInfo.getPlatform();
        String value = null;
        // A switch on a String throws NullPointerException for null, so an unset platform takes the
        // default branch.
        switch (platform == null ? "" : platform) {
            // Unknown platform codes, including the empty string used for null, go straight to the
            // fallback chain.
            default:
                break;
            case "huawei":
                if (SdkFeatures.hasAgConnect()) {
                    value = HuaweiConfigSource.getString(key);
                    return value == null || value.isEmpty() ? orDefault : value;
                }
                break;
            case "firebase":
                if (SdkFeatures.isFirebaseRemoteConfigEnabled()) {
                    value = FirebaseConfigSource.getString(key);
                    return value.isEmpty() ? orDefault : value;
                }
                // When their SDK is absent, firebase and umeng return the default without trying
                // the fallback chain, whereas huawei and qixun break out to it.
                return orDefault;
            case "umeng":
                if (SdkFeatures.isUmengConfigEnabled()) {
                    value = UmengConfigSource.getString(key);
                    return value == null || value.isEmpty() ? orDefault : value;
                }
                return orDefault;
            case "qixun":
                if (SdkFeatures.isYifantsEnabled()) {
                    value = SDKAgent.getOnlineParam(key);
                    return value == null || value.isEmpty() ? orDefault : value;
                }
                // without the Qixun SDK the Huawei source is tried before the general fallback
                if (SdkFeatures.hasAgConnect()) {
                    value = HuaweiConfigSource.getString(key);
                    return value == null || value.isEmpty() ? orDefault : value;
                }
                break;
        }
        // no platform-specific answer: try each available source in turn
        if (SdkFeatures.isFirebaseRemoteConfigEnabled()) {
            value = FirebaseConfigSource.getString(key);
        }
        if (value == null || value.isEmpty()) {
            if (SdkFeatures.isUmengConfigEnabled()) {
                value = UmengConfigSource.getString(key);
            }
        }
        if (value == null || value.isEmpty()) {
            if (SdkFeatures.isYifantsEnabled()) {
                value = SDKAgent.getOnlineParam(key);
            }
        }
        if (value == null || value.isEmpty()) {
            if (SdkFeatures.hasAgConnect()) {
                value = HuaweiConfigSource.getString(key);
            }
        }
        // For example, on an unknown platform where Firebase gives "" and Umeng gives "on", "on"
        // is returned without asking the later sources; if every source is absent or empty,
        // orDefault comes back.
        return value == null || value.isEmpty() ? orDefault : value;
    }
}
