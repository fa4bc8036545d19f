// Stand-in for BidMachine's io.bidmachine.unified.UnifiedBannerAdRequestParams (the SDK is not
// used here): the unified parameters of a banner request, holding its AdRequestParameters.
package io.bidmachine.unified;

import io.bidmachine.AdRequestParameters;

public class UnifiedBannerAdRequestParams {
    private final AdRequestParameters adRequestParameters;

    public UnifiedBannerAdRequestParams(AdRequestParameters adRequestParameters) {
        this.adRequestParameters = adRequestParameters;
    }

    public AdRequestParameters getAdRequestParameters_3() {
        return adRequestParameters;
    }
}
