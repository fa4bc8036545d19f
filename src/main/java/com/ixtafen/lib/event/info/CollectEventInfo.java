package com.ixtafen.lib.event.info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The events collected for the console while collection is on, oldest first, each with its
 * parameters. EventTracker saves it to prefs as JSON.
 */
public class CollectEventInfo {

    public static class Event {
        public String eventName;
        public Map<String, Object> properties;
    }

    public List<Event> events = new ArrayList<>();

    public void addEvent(String eventName, Map<String, Object> properties) {
        Event event = new Event();
        event.eventName = eventName;
        event.properties = properties == null ? new HashMap<>() : new HashMap<>(properties);
        events.add(event);
    }
}
