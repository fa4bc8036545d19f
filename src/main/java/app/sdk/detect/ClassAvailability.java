/*
 * Answers whether a class can be loaded by name and caches both true and false answers in a static
 * map, so repeat queries skip Class.forName; errors other than ClassNotFoundException propagate
 * and are not cached.
 */
package app.sdk.detect;

import java.util.HashMap;
import java.util.Map;

/**
 * Class-presence utility: 通过Class.forName判断可选依赖，并缓存结果避免重复反射。
 */
public abstract class ClassAvailability {
    private static final Map<String, Boolean> cache = new HashMap<>();

    public static boolean isClassPresent(String className) {
        if (cache.containsKey(className) && cache.get(className) != null) {
            return cache.get(className);
        }
        try {
            Class.forName(className);
            cache.put(className, true);
            return true;
        } catch (ClassNotFoundException ignored) {
            cache.put(className, false);
            return false;
        }
    }
}
