// Stand-in for Amazon Publisher Services' com.amazon.device.ads.AdError (the SDK is not used
// here): why a bid request failed.
package com.amazon.device.ads;

public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError: " + message;
    }
}
