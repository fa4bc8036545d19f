// Stand-in for Amazon Publisher Services' com.amazon.device.ads.DTBAdNetworkInfo (the SDK is not
// used here).
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    final DTBAdNetwork network;

    public DTBAdNetworkInfo(DTBAdNetwork network) {
        this.network = network;
    }
}
