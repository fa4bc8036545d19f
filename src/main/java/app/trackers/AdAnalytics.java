package app.trackers;

import android.content.Context;
import android.os.Bundle;

import com.ixtafen.event.EwEventSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * The Firebase Analytics end of EventTracker: each event, with its bundle's values as parameters,
 * goes to the Firebase platform of EwEventSDK.
 */
public abstract class AdAnalytics {

    public static void logEvent(Context context, String eventName, Bundle bundle) {
        Map<String, Object> params = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                params.put(key, bundle.get(key));
            }
        }
        EwEventSDK.getEventPlatform().logEvent(context, eventName, params);
    }
}
