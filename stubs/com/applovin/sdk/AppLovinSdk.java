// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdk (the SDK is not used here): one instance
// per process. initializeSdk() completes on the next turn of the main looper and hands the
// listener the configuration; from then on isInitialized() is true.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private final AppLovinSdkSettings settings;
    private String mediationProvider;
    private volatile boolean initialized;

    private AppLovinSdk(AppLovinSdkSettings settings) {
        this.settings = settings;
    }

    public static synchronized AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(settings);
        }
        return instance;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(new AppLovinSdkSettings(context));
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AppLovinSdkConfiguration.ConsentFlowUserGeography geography =
                settings.getTermsAndPrivacyPolicyFlowSettings().getDebugUserGeography();
            AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration(
                geography != null ? geography : AppLovinSdkConfiguration.ConsentFlowUserGeography.UNKNOWN);
            initialized = true;
            if (listener != null) {
                listener.onSdkInitialized(configuration);
            }
        });
    }

    /** The stand-in mediates no networks, so there is nothing to debug; it says so in the log. */
    public void showMediationDebugger() {
        Log.i(TAG, "mediation debugger: stand-in SDK, no mediated networks (provider " + mediationProvider + ")");
    }
}
