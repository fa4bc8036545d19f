// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAdViewAdListener (the SDK is not used
// here).
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
