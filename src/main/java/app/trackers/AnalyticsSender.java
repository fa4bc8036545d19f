package app.trackers;

import com.ixtafen.event.EwEventSDK;

import java.util.Map;

/**
 * The YiFan data agent end of EventTracker: events and user properties go to the YiFan platform
 * of EwEventSDK.
 */
public abstract class AnalyticsSender {

    public static void logEvent(String eventName, Map<String, Object> properties) {
        EwEventSDK.getYiFanPlatform().logEvent(null, eventName, properties);
    }

    public static void setUserProperties(Map<String, Object> properties) {
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            EwEventSDK.getYiFanPlatform().setUserProperty(null, entry.getKey(), entry.getValue());
        }
    }
}
