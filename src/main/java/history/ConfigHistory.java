package history;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The config values ConfigManager handed out while the console is on, by key, the latest value
 * of each key kept.
 */
public class ConfigHistory {
    private final Map<String, String> values = new LinkedHashMap<>();

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }
}
