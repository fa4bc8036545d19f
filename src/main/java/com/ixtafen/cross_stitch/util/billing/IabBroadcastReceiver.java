package com.ixtafen.cross_stitch.util.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every received broadcast to its {@link Listener}, if one is set.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    private Listener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while no listener is set are dropped, not queued.
        if (listener != null) listener.onBroadcastReceived();
    }

    public interface Listener {
        void onBroadcastReceived();
    }
}
