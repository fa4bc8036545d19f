// Stand-in for AnyThink (TopOn)'s com.anythink.core.api.ATSDK (the SDK is not used here). The app
// only checks that the class is there (com.ixtafen.proxy.util.Lib, app.sdk.detect.SdkFeatures).
package com.anythink.core.api;

public final class ATSDK {
    private ATSDK() {
    }
}
