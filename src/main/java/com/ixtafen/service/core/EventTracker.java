/*
 * Forwards named events with their attribute maps to YFDataAgent when that class is present on the
 * classpath, and otherwise only logs an error. The presence check runs once at class
 * initialization.
 */
package com.ixtafen.service.core;

import com.ixtafen.lib.log.IxtafenLog;
import com.fineboost.sdk.dataacqu.YFDataAgent;

import app.sdk.detect.ClassAvailability;

import java.util.Map;

public abstract class EventTracker {

    private static final boolean hasYfAgent = ClassAvailability.isClassPresent("com.fineboost.sdk.dataacqu.YFDataAgent");

    public static void logEvent(String eventName, Map eventMap) {
        if (hasYfAgent) {
            YfAgentTracker.track(eventName, eventMap);
        } else {
            IxtafenLog.e("未接入EASPro，无法进行埋点");
        }
    }

    /**
     * Agent references live in this nested class, which is only initialized when hasYfAgent is
     * true; if sharedInstance returns null the event is dropped and creation is retried next call.
     */
    private static abstract class YfAgentTracker {
        private static YFDataAgent agent;

        public static void track(String eventName, Map eventMap) {
            ensureAgent();
            if (agent != null) {
                agent.event(eventName, eventMap);
                IxtafenLog.logEvent("EasPro-多实例", eventName, eventMap);
            }
        }

        private static void ensureAgent() {
            if (agent == null) {
                agent = YFDataAgent.sharedInstance("YOUR_EASPRO_APP_KEY");
            }
        }
    }
}
