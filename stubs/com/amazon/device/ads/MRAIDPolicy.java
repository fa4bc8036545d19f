// Stand-in for Amazon Publisher Services' com.amazon.device.ads.MRAIDPolicy (the SDK is not used
// here).
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
