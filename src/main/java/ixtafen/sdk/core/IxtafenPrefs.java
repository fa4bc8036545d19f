/*
 * Wraps SharedPreferences with a per-instance memory cache and asynchronous writes. Each set* or
 * remove2 call updates memoryCache at once and then queues the disk write through
 * TaskExecutor.executeSingle, so reads through the same object see the new value before it is
 * committed. Reads check memoryCache first and, on a miss, load from the file and cache what they
 * got. The static put*, get* and contains methods act on the default instance over the
 * "ixtafen-sdk" file, which init must create first.
 */
package ixtafen.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtafen.util.AppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 封装: 读取经内存缓存，写入在单线程中异步提交，并按名称复用实例。
 * SharedPrefs helper with small in-memory cache + named instances.
 */
public class IxtafenPrefs {
    /**
     * Keyed by full file name, so getNamed(ctx, "x") and getPrefsFor(ctx, "ixtafen-x") share one
     * object; the default instance from init is not stored here, so getPrefsFor(ctx,
     * "ixtafen-sdk") builds a second wrapper with its own memory cache.
     */
    private static final Map<String, IxtafenPrefs> prefsCache = new HashMap<>();
    /**
     * Set only by init; until then every static put, get or contains call throws
     * NullPointerException.
     */
    private static IxtafenPrefs instance;
    /**
     * Holds boxed values or nullMarker, never null, so an absent key means it has not been read or
     * written through this object.
     */
    private final Map memoryCache = new HashMap<String, Object>();
    private final SharedPreferences prefs;
    /**
     * Sentinel for a key known to be removed or set to null, kept apart from a plain cache miss.
     */
    private static Object nullMarker = new Object();

    public IxtafenPrefs(SharedPreferences sharedPref) {
        this.prefs = sharedPref;
    }

    private void saveFloat(String key, float value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    private void saveLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    private void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private void saveInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private static void runAsync(Runnable runnable) {
        TaskExecutor.executeSingle(runnable);
    }

    private void cacheValue(String key, Object obj) {
        if (obj != null) {
            memoryCache.put(key, obj);
        } else {
            memoryCache.put(key, nullMarker);
        }
    }

    public static void putFloat(String key, float value) {
        instance.setFloat(key, value);
    }

    public static void putInt(String key, int value) {
        instance.setInt(key, value);
    }

    public static void putLong(String key, long value) {
        instance.setLong(key, value);
    }

    public static void putString(String key, String value) {
        instance.setString(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        instance.setBoolean(key, value);
    }

    /**
     * Asks the file, not memoryCache, so a value just set may read as absent until its queued
     * write has committed.
     */
    public static boolean contains(String key) {
        return instance.containsKey(key);
    }

    private Object cachedValue(String key) {
        if (memoryCache.containsKey(key)) {
            return memoryCache.get(key);
        }
        return null;
    }

    public static IxtafenPrefs getNamed(Context context, String preferenceName) {
        return getPrefsFor(context, "ixtafen-" + preferenceName);
    }

    public static IxtafenPrefs getPrefsFor(Context context, String preferenceName) {
        if (prefsCache.containsKey(preferenceName)) {
            return prefsCache.get(preferenceName);
        }
        SharedPreferences sharedPref = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        IxtafenPrefs ixtafenPrefs = new IxtafenPrefs(sharedPref);
        prefsCache.put(preferenceName, ixtafenPrefs);
        return ixtafenPrefs;
    }

    public static float getFloat(String key, float defValue) {
        return instance.readFloat(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return instance.readInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return instance.readLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return instance.readString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return instance.readBoolean(key, defValue);
    }

    public static IxtafenPrefs getForCurrentApp(Context context) {
        return getPrefsFor(context, "ixtafen-" + AppInfo.getInfo().getName());
    }

    /**
     * Only the first call creates the instance; later calls and their contexts are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            SharedPreferences sharedPref = context.getSharedPreferences("ixtafen-sdk", Context.MODE_PRIVATE);
            instance = new IxtafenPrefs(sharedPref);
        }
    }


    private void removeValue(String key) {
        prefs.edit().remove(key).commit();
        memoryCache.remove(key);
    }

    /**
     * Takes value before key, the reverse of the other save helpers; a null value deletes the key
     * from the file and drops its memory entry.
     */
    private void saveString(String value, String key) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
            editor.commit();
            memoryCache.remove(key);
        } else {
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * Marks the key in memory at once, so numeric and boolean reads return their default and
     * readString returns null, then deletes it on the single writer thread.
     */
    public void remove2(String key) {
        memoryCache.put(key, nullMarker);
        runAsync(() -> removeValue(key));
    }

    public void setFloat(String key, float value) {
        cacheValue(key, value);
        // Writes queued from non-SDK threads commit in submission order; from an SDK thread the
        // write runs inline before this method returns.
        runAsync(() -> saveFloat(key, value));
    }


    public void setInt(String key, int value) {
        cacheValue(key, value);
        runAsync(() -> saveInt(key, value));
    }

    public void setLong(String key, long value) {
        cacheValue(key, value);
        runAsync(() -> saveLong(key, value));
    }

    public void setString(String key, String value) {
        cacheValue(key, value);
        runAsync(() -> saveString(value, key));
    }

    public void setBoolean(String key, boolean value) {
        cacheValue(key, value);
        runAsync(() -> saveBoolean(key, value));
    }

    public boolean containsKey(String str) {
        return prefs.contains(str);
    }


    /**
     * The default is cached on a miss: readFloat("k", 1.5f) on a missing key caches 1.5f, and a
     * later readFloat("k", 2f) also returns 1.5f.
     */
    public float readFloat(String key, float defValue) {
        Object obj = cachedValue(key);
        if (obj == null) {
            obj = prefs.getFloat(key, defValue);
            cacheValue(key, obj);
        }
        // A removed key is marked in the cache; fall back to the default.
        if (obj == nullMarker) {
            return defValue;
        }
        // A key cached with another type fails here: after setInt("k", 1), readFloat("k", 0f)
        // casts an Integer and throws ClassCastException.
        return (float)obj;
    }

    public int readInt(String key, int defValue) {
        Object obj = cachedValue(key);
        if (obj == null) {
            obj = prefs.getInt(key, defValue);
            cacheValue(key, obj);
        }
        if (obj == nullMarker) {
            return defValue;
        }
        return (int)obj;
    }

    public long readLong(String key, long defValue) {
        Object obj = cachedValue(key);
        if (obj == null) {
            obj = prefs.getLong(key, defValue);
            cacheValue(key, obj);
        }
        if (obj == nullMarker) {
            return defValue;
        }
        return (long)obj;
    }

    public String readString(String key, String defValue) {
        Object obj = cachedValue(key);
        if (obj == null) {
            obj = prefs.getString(key, defValue);
            cacheValue(key, obj);
        }
        // Unlike the other readers, a nullMarker yields null rather than defValue.
        if (obj != null) {
            return obj == nullMarker ? null : (String) obj;
        } else {
            return null;
        }
    }

    public boolean readBoolean(String key, boolean defValue) {
        Object obj = cachedValue(key);
        if (obj == null) {
            obj = prefs.getBoolean(key, defValue);
            cacheValue(key, obj);
        }
        if (obj == nullMarker) {
            return defValue;
        }
        return (boolean)obj;
    }

    /**
     * Writes made directly through the returned object bypass memoryCache, so cached reads here
     * keep returning the old value.
     */
    public SharedPreferences getPreferences() {
        return prefs;
    }
}
