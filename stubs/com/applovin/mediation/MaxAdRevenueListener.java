// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAdRevenueListener (the SDK is not used
// here). Called once per impression.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
