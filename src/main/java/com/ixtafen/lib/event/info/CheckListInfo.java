package com.ixtafen.lib.event.info;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The results of one check-list title: whether a matching event came (isContains), whether it
 * passed and whether it ever failed, and for each list rule the values the rule names.
 */
public class CheckListInfo {
    public String title;
    public boolean isContains;
    public boolean isPass;
    public boolean isError;
    public Map<String, List<Object>> values = new LinkedHashMap<>();

    /** Adds one value of the list rule for the parameter key. */
    public void add(String key, Object item) {
        List<Object> items = values.get(key);
        if (items == null) {
            items = new ArrayList<>();
            values.put(key, items);
        }
        items.add(item);
    }

    /** Replaces the values recorded for the parameter key with the rule's current list. */
    public void refresh(String key, Object value) {
        values.put(key, new ArrayList<>((List<?>) value));
    }
}
