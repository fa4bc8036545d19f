// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdkSettings (the SDK is not used here): holds
// what the app sets. The terms-and-privacy flow settings are kept, but the stand-in shows no
// consent flow.
package com.applovin.sdk;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores what the app sets, but only the debug user geography is ever read, by
 * AppLovinSdk.initializeSdk. Unlike in AppLovin's settings, the exception handler, creative
 * debugger, extra parameter and initialisation ad unit values change nothing here.
 */
public class AppLovinSdkSettings {
    private final Map<String, String> extraParameters = new HashMap<>();
    private final List<String> initializationAdUnitIds = new ArrayList<>();
    private final TermsAndPrivacyPolicyFlowSettings termsAndPrivacyPolicyFlowSettings = new TermsAndPrivacyPolicyFlowSettings();
    private boolean exceptionHandlerEnabled = true;
    private boolean creativeDebuggerEnabled = true;

    public AppLovinSdkSettings(Context context) {
    }

    public void setExceptionHandlerEnabled(boolean enabled) {
        exceptionHandlerEnabled = enabled;
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
        creativeDebuggerEnabled = enabled;
    }

    public void setInitializationAdUnitIds(List<String> adUnitIds) {
        initializationAdUnitIds.clear();
        initializationAdUnitIds.addAll(adUnitIds);
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public TermsAndPrivacyPolicyFlowSettings getTermsAndPrivacyPolicyFlowSettings() {
        return termsAndPrivacyPolicyFlowSettings;
    }

    public static class TermsAndPrivacyPolicyFlowSettings {
        private boolean enabled;
        private Uri privacyPolicyUri;
        private Uri termsOfServiceUri;
        private AppLovinSdkConfiguration.ConsentFlowUserGeography debugUserGeography;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public Uri getPrivacyPolicyUri() {
            return privacyPolicyUri;
        }

        public void setPrivacyPolicyUri(Uri uri) {
            privacyPolicyUri = uri;
        }

        public Uri getTermsOfServiceUri() {
            return termsOfServiceUri;
        }

        public void setTermsOfServiceUri(Uri uri) {
            termsOfServiceUri = uri;
        }

        public AppLovinSdkConfiguration.ConsentFlowUserGeography getDebugUserGeography() {
            return debugUserGeography;
        }

        public void setDebugUserGeography(AppLovinSdkConfiguration.ConsentFlowUserGeography geography) {
            debugUserGeography = geography;
        }
    }
}
