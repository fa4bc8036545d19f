/*
 * Declares callbacks that receive an event name with ConfigValue2 values.
 */
package app.events;

import app.config.ConfigValue2;

public interface EventCallback {
    void onEvent(String eventName, ConfigValue2 value);
    void onEventWithParams(String eventName, ConfigValue2 value, ConfigValue2 params);
}
