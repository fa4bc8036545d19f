// Stand-in for Amazon Publisher Services' com.amazon.device.ads.DTBAdSize (the SDK is not used
// here): a slot and its size in dp.
package com.amazon.device.ads;

public class DTBAdSize {
    final int width;
    final int height;
    final String slotUUID;

    public DTBAdSize(int width, int height, String slotUUID) {
        this.width = width;
        this.height = height;
        this.slotUUID = slotUUID;
    }
}
