// Stand-in for AppLovin MAX's com.applovin.mediation.MaxRewardedAdListener (the SDK is not used
// here). onUserRewarded comes after onAdDisplayed and before onAdHidden.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
