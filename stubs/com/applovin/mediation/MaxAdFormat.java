// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAdFormat (the SDK is not used here).
// Only the formats and members the app calls: label, displayName, size, getAdaptiveSize.
package com.applovin.mediation;

import android.content.Context;
import android.util.Size;

public enum MaxAdFormat {
    BANNER("BANNER", "Banner", 320, 50),
    LEADER("LEADER", "Leader", 728, 90),
    NATIVE("NATIVE", "Native", 0, 0),
    INTERSTITIAL("INTER", "Interstitial", 0, 0),
    APP_OPEN("APPOPEN", "App Open", 0, 0),
    REWARDED("REWARDED", "Rewarded", 0, 0),
    REWARDED_INTERSTITIAL("REWARDED_INTER", "Rewarded Interstitial", 0, 0);

    private final String label;
    private final String displayName;
    private final int width;
    private final int height;

    MaxAdFormat(String label, String displayName, int width, int height) {
        this.label = label;
        this.displayName = displayName;
        this.width = width;
        this.height = height;
    }

    public String getLabel() {
        return label;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The fixed size in dp of a banner or leader; 0 x 0 for full-screen and native formats. */
    public Size getSize() {
        return new Size(width, height);
    }

    /** The full screen width in dp and this format's height in dp. */
    public Size getAdaptiveSize(Context context) {
        return new Size(context.getResources().getConfiguration().screenWidthDp, height);
    }
}
