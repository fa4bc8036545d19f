/*
 * Records which tracking and revenue hooks have been reached by adding labelled SimpleInfo entries
 * to one DebugItemGroup shown in a debug panel. The static initializer decides once whether
 * reporting is supported. Only when the stored settings also have debug mode on does it create the
 * group and store it in ConfigStore under "inner_support". Each report method does nothing unless
 * supported is true and the group exists. Five of them are one-shot, each guarded by its own flag,
 * while the others call add on every invocation.
 */
package com.ixtafen.proxy.util;

import debugger.ConfigStore;
import com.ixtafen.debugger.item.DebugItemGroup;
import com.ixtafen.debugger.item.SimpleInfo;

public final class DebugReporter {
    public static final DebugReporter INSTANCE = new DebugReporter();

    /**
     * Stays null when debug mode is off, so reports are then dropped even though supported is
     * true.
     */
    private static DebugItemGroup debugItem;
    private static boolean supported;

    /**
     * One-shot flags: each is set on the first qualifying call, before the group null check, so a
     * call made while the group is null still uses up its single report.
     */
    private static boolean adLtvReported;
    private static boolean impressionReported;
    private static boolean revenue001Reported;
    private static boolean revenue005Reported;
    private static boolean revenueReported;

    static {
        // Evaluated once when the class is initialized; later changes to support or debug mode are
        // not picked up.
        supported = Lib.Debugger.isSupport();
        // The group is only created and registered when the debugger is enabled as well
        if (supported && ConfigStore.INSTANCE.getSettings().isDebugMode()) {
            DebugItemGroup debugItemGroup = new DebugItemGroup("投放/变现需求");
            debugItem = debugItemGroup;
            ConfigStore.INSTANCE.put("inner_support", debugItemGroup);
        }
    }

    private DebugReporter() {
    }

    /**
     * Adds two entries per call with no guard, so calling it twice asks the group to add the same
     * two labels again.
     */
    public final void reportAdjustDeviceIds() {
        if (supported) {
            DebugItemGroup debugItemGroup = debugItem;
            if (debugItemGroup != null) {
                debugItemGroup.add(new SimpleInfo("Adjust-Imei"));
            }
            DebugItemGroup debugItemGroup2 = debugItem;
            if (debugItemGroup2 != null) {
                debugItemGroup2.add(new SimpleInfo("Adjust-Oaid"));
            }
        }
    }

    public final void reportAdjustPushToken() {
        if (supported) {
            DebugItemGroup debugItemGroup = debugItem;
            if (debugItemGroup != null) {
                debugItemGroup.add(new SimpleInfo("Adjust-PushToken"));
            }
        }
    }

    /**
     * Adds its entry at most once per process; later calls return at the flag check.
     */
    public final void reportAdImpression() {
        if (supported && !impressionReported) {
            impressionReported = true;
            DebugItemGroup debugItemGroup = debugItem;
            if (debugItemGroup != null) {
                debugItemGroup.add(new SimpleInfo("ARO(firebase-ad_impression)"));
            }
        }
    }

    public final void reportLtvRevenue() {
        if (supported && !revenueReported) {
            revenueReported = true;
            DebugItemGroup debugItemGroup = debugItem;
            if (debugItemGroup != null) {
                debugItemGroup.add(new SimpleInfo("LRO(firebase-revenue)"));
            }
        }
    }

    public final void reportSdkAdLtv() {
        if (supported && !adLtvReported) {
            adLtvReported = true;
            DebugItemGroup debugItemGroup = debugItem;
            if (debugItemGroup != null) {
                debugItemGroup.add(new SimpleInfo("sdk2sdk(Crs-AdLtv)--Applovin(Adjust.trackAdRevenue)"));
            }
        }
    }

    /**
     * Has its own flag, separate from reportTotalRevenue005, so both entries can appear, each
     * once.
     */
    public final void reportTotalRevenue001() {
        if (supported && !revenue001Reported) {
            revenue001Reported = true;
            DebugItemGroup debugItemGroup = debugItem;
            if (debugItemGroup != null) {
                debugItemGroup.add(new SimpleInfo("太极3.0--0.01(firebase-Total_Ads_Revenue_001)"));
            }
        }
    }

    public final void reportTotalRevenue005() {
        if (supported && !revenue005Reported) {
            revenue005Reported = true;
            DebugItemGroup debugItemGroup = debugItem;
            if (debugItemGroup != null) {
                debugItemGroup.add(new SimpleInfo("太极3.0--0.05(firebase-Total_Ads_Revenue_005)"));
            }
        }
    }

    /**
     * Unguarded like reportAdjustDeviceIds: both channel labels are added on every call.
     */
    public final void reportChannels() {
        if (supported) {
            DebugItemGroup debugItemGroup = debugItem;
            if (debugItemGroup != null) {
                debugItemGroup.add(new SimpleInfo("Alex-first_channel"));
            }
            DebugItemGroup debugItemGroup2 = debugItem;
            if (debugItemGroup2 != null) {
                debugItemGroup2.add(new SimpleInfo("Alex-latest_channel"));
            }
        }
    }

    public final void reportSignHash() {
        if (supported) {
            DebugItemGroup debugItemGroup = debugItem;
            if (debugItemGroup != null) {
                debugItemGroup.add(new SimpleInfo("Alex-sign_hash"));
            }
        }
    }

    public final void reportAdjustTracker() {
        if (supported) {
            DebugItemGroup debugItemGroup = debugItem;
            if (debugItemGroup != null) {
                debugItemGroup.add(new SimpleInfo("Alex-adjust_tracker_name"));
            }
            DebugItemGroup debugItemGroup2 = debugItem;
            if (debugItemGroup2 != null) {
                debugItemGroup2.add(new SimpleInfo("Alex-adjust_id"));
            }
        }
    }
}
