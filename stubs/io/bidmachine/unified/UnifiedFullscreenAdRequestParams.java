// Stand-in for BidMachine's io.bidmachine.unified.UnifiedFullscreenAdRequestParams (the SDK is
// not used here): the unified parameters of a full-screen request, holding its
// AdRequestParameters.
package io.bidmachine.unified;

import io.bidmachine.AdRequestParameters;

public class UnifiedFullscreenAdRequestParams {
    private final AdRequestParameters adRequestParameters;

    public UnifiedFullscreenAdRequestParams(AdRequestParameters adRequestParameters) {
        this.adRequestParameters = adRequestParameters;
    }

    public AdRequestParameters getAdRequestParameters() {
        return adRequestParameters;
    }
}
