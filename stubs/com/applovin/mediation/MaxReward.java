// Stand-in for AppLovin MAX's com.applovin.mediation.MaxReward (the SDK is not used here).
// The app only receives it in onUserRewarded; the reward amount is the app's own business.
package com.applovin.mediation;

public class MaxReward {
    public MaxReward() {
    }
}
