// Stand-in for BidMachine's io.bidmachine.unified.UnifiedNativeAdRequestParams (the SDK is not
// used here): the unified parameters of a native request, holding its AdRequestParameters.
package io.bidmachine.unified;

import io.bidmachine.AdRequestParameters;

public class UnifiedNativeAdRequestParams {
    private final AdRequestParameters adRequestParameters;

    public UnifiedNativeAdRequestParams(AdRequestParameters adRequestParameters) {
        this.adRequestParameters = adRequestParameters;
    }

    public AdRequestParameters getAdRequestParameters() {
        return adRequestParameters;
    }
}
