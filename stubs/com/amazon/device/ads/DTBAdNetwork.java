// Stand-in for Amazon Publisher Services' com.amazon.device.ads.DTBAdNetwork (the SDK is not used
// here): the mediation platform a bid is for.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
