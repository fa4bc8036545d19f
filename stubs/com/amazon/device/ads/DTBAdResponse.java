// Stand-in for Amazon Publisher Services' com.amazon.device.ads.DTBAdResponse (the SDK is not used
// here): the answer to a bid request, for the sizes that were asked for.
package com.amazon.device.ads;

import java.util.Arrays;
import java.util.List;

public class DTBAdResponse {
    private final DTBAdNetworkInfo networkInfo;
    private final List<DTBAdSize> sizes;

    DTBAdResponse(DTBAdNetworkInfo networkInfo, DTBAdSize[] sizes) {
        this.networkInfo = networkInfo;
        this.sizes = Arrays.asList(sizes);
    }

    @Override
    public String toString() {
        return "DTBAdResponse for " + networkInfo.network + ", " + sizes.size() + " size(s)";
    }
}
