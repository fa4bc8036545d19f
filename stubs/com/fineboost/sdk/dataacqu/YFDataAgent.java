// Stand-in for YiFan (Fineboost)'s analytics agent com.fineboost.sdk.dataacqu.YFDataAgent (the SDK
// is not served here): events are recorded locally, in the Android log under the tag
// "YFDataAgent", and sent nowhere. sharedInstance gives one agent per app key; trackEvents records
// for the default agent.
package com.fineboost.sdk.dataacqu;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class YFDataAgent {
    private static final String TAG = "YFDataAgent";
    private static final Map<String, YFDataAgent> AGENTS = new HashMap<>();

    private final String appKey;

    private YFDataAgent(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized YFDataAgent sharedInstance(String appKey) {
        YFDataAgent agent = AGENTS.get(appKey);
        if (agent == null) {
            agent = new YFDataAgent(appKey);
            AGENTS.put(appKey, agent);
        }
        return agent;
    }

    public static void trackEvents(String eventName, Map<String, Object> params) {
        record("default", eventName, params);
    }

    public void event(String eventName, Map params) {
        record(appKey, eventName, params);
    }

    private static void record(String agent, String eventName, Map<?, ?> params) {
        Log.i(TAG, "[" + agent + "] " + eventName + " " + (params == null ? "{}" : new HashMap<>(params).toString()));
    }
}
