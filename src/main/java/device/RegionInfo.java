/*
 * Works out an upper-case country code for the device from the first source that returns a
 * non-empty value: a debug system property override, the mobile network, the time zone, the SIM,
 * and finally the current locale. System property reads go through reflection on
 * android.os.SystemProperties. Each telephony or time-zone lookup swallows its errors and returns
 * null, so the next source is tried.
 */
package device;

import android.content.Context;
import android.content.res.Configuration;
import android.icu.util.TimeZone;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.ZoneId;
import java.util.Locale;
import java.util.Objects;

/**
 * 此类获取手机所属国家码
 * 1. 网络优先
 * 2. 时区优先
 * 3. SIM优先
 * 4. 语言优先
 */
public abstract class RegionInfo {

    /**
     * Uses the first configured locale on API 24 and later; the result can be empty when that
     * locale has no country, and getCountryCode returns it as is.
     */
    static String getLocaleCountry(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = Build.VERSION.SDK_INT >= 24 ? configuration.getLocales().get(0) : configuration.locale;
        return locale.getCountry().toUpperCase();
    }

    /**
     * Null when there is no TelephonyManager, when the network ISO is empty or when the call
     * throws; otherwise the ISO code upper-cased.
     */
    static String getNetworkCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        try {
            String country = tm.getNetworkCountryIso();
            if (!TextUtils.isEmpty(country)) {
                return country.toUpperCase();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same rules as getNetworkCountry, reading the SIM's ISO code instead.
     */
    static String getSimCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        try {
            String country = tm.getSimCountryIso();
            if (!TextUtils.isEmpty(country)) {
                return country.toUpperCase();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    static String getTimeZoneCountry() {
        String id = null;
        try {
            // Zone id comes from java.time on API 26 and later and from ICU on 24 and 25; when it
            // is still empty, Time.getCurrentTimezone is used, which covers every older API level.
            if (Build.VERSION.SDK_INT >= 26) {
                ZoneId zoneId = ZoneId.systemDefault();
                id = zoneId.getId();
            } else if (Build.VERSION.SDK_INT >= 24) {
                TimeZone timeZone = TimeZone.getDefault();
                id = timeZone.getID();
            }
            if (TextUtils.isEmpty(id)) {
                id = Time.getCurrentTimezone();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // If the zone id cannot be mapped, the persist.sys.timezone property is read and mapped
        // instead.
        String country = TimeZoneCountry.toCountryCode(id);
        if (country == null) {
            country = getSystemPropertyWithDefault("persist.sys.timezone");
            country = TimeZoneCountry.toCountryCode(country);
        }
        return country;
    }

    /**
     * The debug.ixtafen.country property, when set, overrides every other source.
     */
    public static String getCountryCode(Context context) {
        Objects.requireNonNull(context);
        String code = getSystemProperty("debug.ixtafen.country");
        if (code != null && !code.isEmpty()) {
            return code.toUpperCase();
        }

        code = getNetworkCountry(context);
        if (code != null && code.length() > 0) {
            return code;
        }

        code = getTimeZoneCountry();
        if (code != null && code.length() > 0) {
            return code;
        }

        code = getSimCountry(context);
        if (code != null && code.length() > 0) {
            return code;
        }

        return getLocaleCountry(context);
    }

    /**
     * Calls SystemProperties.get(key, null) reflectively; any failure, including a missing class
     * or method, returns null.
     */
    static String getSystemPropertyWithDefault(String key) {
        if (key == null) {
            return null;
        }
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            Object object = get.invoke(systemProperties, key, null);
            return (String) object;
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Reflective SystemProperties.get(key); only the four reflective checked exceptions are
     * caught, so anything else thrown here reaches the caller.
     */
    public static String getSystemProperty(String property) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", java.lang.String.class);
            Object ob = method.invoke(null, property);
            return ob != null ? ob.toString() : null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }
}
