package com.ixtafen.proxy.util;

import debugtools.ConfigStore;
import com.ixtafen.debugger.item.DebugItemGroup;
import com.ixtafen.debugger.item.InfoItem;

/**
 * Adds fixed labels to a debugger group so they can be checked in the debug console. Every method
 * does nothing unless the debugger was supported when the class loaded.
 */
public final class DebugReporter {
    public static final DebugReporter INSTANCE = new DebugReporter();

    private static DebugItemGroup debugItem;
    private static boolean supported;

    private static boolean adLtvReported;
    private static boolean impressionReported;
    private static boolean revenue001Reported;
    private static boolean revenue005Reported;
    private static boolean revenueReported;

    static {
        // Read once when the class loads; later changes to debugger support have no effect on this
        // class.
        supported = Lib.Debugger.isSupport();
        // The group is only created and registered when the debugger is enabled as well
        if (supported && ConfigStore.INSTANCE.isEnabled()) {
            DebugItemGroup debugItemGroup = new DebugItemGroup("投放/变现需求", false, false, null, 14, null);
            debugItem = debugItemGroup;
            ConfigStore.register("inner_support", debugItemGroup);
        }
    }

    private DebugReporter() {
    }

    /**
     * Not guarded by a flag, so each call adds both items again.
     */
    public final void reportAdjustDeviceIds() {
        if (supported) {
            DebugItemGroup debugItemGroup = debugItem;
            if (debugItemGroup != null) {
                debugItemGroup.add(new InfoItem("Adjust-Imei", null, null, null, 14, null));
            }
            DebugItemGroup debugItemGroup2 = debugItem;
            if (debugItemGroup2 != null) {
                debugItemGroup2.add(new InfoItem("Adjust-Oaid", null, null, null, 14, null));
            }
        }
    }

    public final void reportAdjustPushToken() {
        if (supported) {
            DebugItemGroup debugItemGroup = debugItem;
            if (debugItemGroup != null) {
                debugItemGroup.add(new InfoItem("Adjust-PushToken", null, null, null, 14, null));
            }
        }
    }

    public final void reportAdImpression() {
        // One-shot: the flag is set even when the group is null, so the item is never added later
        // in the same process.
        if (supported && !impressionReported) {
            impressionReported = true;
            DebugItemGroup debugItemGroup = debugItem;
            if (debugItemGroup != null) {
                debugItemGroup.add(new InfoItem("ARO(firebase-ad_impression)", null, null, null, 14, null));
            }
        }
    }

    public final void reportLtvRevenue() {
        // One-shot per process, like the other flagged reports.
        if (supported && !revenueReported) {
            revenueReported = true;
            DebugItemGroup debugItemGroup = debugItem;
            if (debugItemGroup != null) {
                debugItemGroup.add(new InfoItem("LRO(firebase-revenue)", null, null, null, 14, null));
            }
        }
    }

    public final void reportSdkAdLtv() {
        if (supported && !adLtvReported) {
            adLtvReported = true;
            DebugItemGroup debugItemGroup = debugItem;
            if (debugItemGroup != null) {
                debugItemGroup.add(new InfoItem("sdk2sdk(Crs-AdLtv)--Applovin(Adjust.trackAdRevenue)", null, null, null, 14, null));
            }
        }
    }

    public final void reportTotalRevenue001() {
        // One-shot per process; the 001 and 005 reports are tracked by separate flags.
        if (supported && !revenue001Reported) {
            revenue001Reported = true;
            DebugItemGroup debugItemGroup = debugItem;
            if (debugItemGroup != null) {
                debugItemGroup.add(new InfoItem("太极3.0--0.01(firebase-Total_Ads_Revenue_001)", null, null, null, 14, null));
            }
        }
    }

    public final void reportTotalRevenue005() {
        if (supported && !revenue005Reported) {
            revenue005Reported = true;
            DebugItemGroup debugItemGroup = debugItem;
            if (debugItemGroup != null) {
                debugItemGroup.add(new InfoItem("太极3.0--0.05(firebase-Total_Ads_Revenue_005)", null, null, null, 14, null));
            }
        }
    }

    /**
     * Not guarded by a flag, so each call adds both channel items again.
     */
    public final void reportChannels() {
        if (supported) {
            DebugItemGroup debugItemGroup = debugItem;
            if (debugItemGroup != null) {
                debugItemGroup.add(new InfoItem("Alex-first_channel", null, null, null, 14, null));
            }
            DebugItemGroup debugItemGroup2 = debugItem;
            if (debugItemGroup2 != null) {
                debugItemGroup2.add(new InfoItem("Alex-latest_channel", null, null, null, 14, null));
            }
        }
    }

    public final void reportSignHash() {
        if (supported) {
            DebugItemGroup debugItemGroup = debugItem;
            if (debugItemGroup != null) {
                debugItemGroup.add(new InfoItem("Alex-sign_hash", null, null, null, 14, null));
            }
        }
    }

    public final void reportAdjustTracker() {
        if (supported) {
            DebugItemGroup debugItemGroup = debugItem;
            if (debugItemGroup != null) {
                debugItemGroup.add(new InfoItem("Alex-adjust_tracker_name", null, null, null, 14, null));
            }
            DebugItemGroup debugItemGroup2 = debugItem;
            if (debugItemGroup2 != null) {
                debugItemGroup2.add(new InfoItem("Alex-adjust_id", null, null, null, 14, null));
            }
        }
    }
}
