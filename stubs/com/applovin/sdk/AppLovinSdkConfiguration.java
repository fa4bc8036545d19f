// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdkConfiguration (the SDK is not used here):
// what initialisation reports. Without a location service the user's geography is UNKNOWN,
// unless the settings name a debug geography.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    public enum ConsentFlowUserGeography {
        UNKNOWN,
        GDPR
    }

    private final ConsentFlowUserGeography geography;

    AppLovinSdkConfiguration(ConsentFlowUserGeography geography) {
        this.geography = geography;
    }

    public ConsentFlowUserGeography getConsentFlowUserGeography() {
        return geography;
    }
}
