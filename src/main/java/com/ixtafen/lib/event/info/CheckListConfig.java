package com.ixtafen.lib.event.info;

import java.util.Map;

/**
 * One rule of the event check list (the ixtafen_event_check_list.json asset): the event it
 * applies to, the title its results are kept under, and the rule for each parameter (a fixed
 * value, a list of values to see, or "#nonull#", "#null#", "#double#", "#int#").
 */
public class CheckListConfig {
    public String title;
    public String eventName;
    public Map<String, Object> parameter;
}
