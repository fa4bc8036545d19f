// Stand-in for BidMachine's io.bidmachine.AdRequestParameters (the SDK is not used here): the
// parameters of one ad request. The app only passes them along.
package io.bidmachine;

public class AdRequestParameters {
    public AdRequestParameters() {
    }
}
