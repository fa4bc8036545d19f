// Stand-in for AppLovin MAX's ad request listener (the SDK is not used here): told the ad unit id
// of each request as it starts.
package com.applovin.mediation;

public interface MaxAdRequestListener {
    void onAdRequestStarted(String adUnitId);
}
