/*
 * Routes analytics events through two paths. trackEvent copies the caller's properties and fills
 * in cached user properties the caller did not set. It then hands the result to AnalyticsSender
 * when SdkFeatures.isAgConnectEnabled() is true. eventMap converts a map to a Bundle and, like
 * eventBundle, queues the work on TaskExecutor.executeSingle, where AdAnalytics receives it when
 * SdkFeatures.isFirebaseAnalyticsEnabled() is true. Both paths record the event in a shared
 * CollectEventInfo stored as JSON when AppInfo.isCollectEnabled() is true.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.ixtafen.lib.event.info.CollectEventInfo;
import com.ixtafen.lib.event.utils.CheckListUtil;
import com.ixtafen.lib.log.IxtafenLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.trackers.AdAnalytics;
import app.trackers.AnalyticsSender;
import ixtafen.sdk.core.IxtafenPrefs;
import ixtafen.sdk.core.GsonHolder;
import ixtafen.sdk.core.TaskExecutor;
import app.sdk.detect.SdkFeatures;
import com.ixtafen.util.AppInfo;

public abstract class EventTracker {

    /**
     * Holds the collected events for the life of the process; after each addition the whole object
     * is serialized and stored again.
     */
    private static CollectEventInfo collectInfo = new CollectEventInfo();
    private static final AtomicBoolean isEnableGa = new AtomicBoolean(false);
    private static final AtomicBoolean isRemoteConfigSuccess = new AtomicBoolean(false);
    /**
     * User properties merged into trackEvent calls; guarded by locking on this map as well as the
     * class lock.
     */
    private static final Map<String, Object> mUserProperties = new HashMap<>();

    /**
     * 收集埋点
     * @param eventName 埋点名称
     * @param properties 自定义属性
     */
    private static synchronized void saveCollectEvent(String eventName, Map<String, Object> properties){
        if(AppInfo.isCollectEnabled()){
            collectInfo.addEvent(eventName,properties);
            // The full accumulated object is rewritten on every event, so the stored string grows
            // with the number of collected events.
            IxtafenPrefs.putString("ixtafen_event_collect",
                    GsonHolder.gson().toJson(collectInfo));
            // The check only logs an error; the event has already been recorded and stored either
            // way.
            if(!CheckListUtil.check(eventName,properties)){
                IxtafenLog.e("【埋点】该埋点存在错误，请检查【"+eventName+"】");
            }
        }
    }

    /**
     * 追踪事件
     * @param eventName 事件名称
     * @param properties 自定义的参数
     */
    public static synchronized void trackEvent(String eventName, Map<String, Object> properties) {
        // A null map is replaced with an empty one because mergeCommonParamsAndSend copies it with
        // the HashMap copy constructor, which throws on null.
        if (properties == null) {
            mergeCommonParamsAndSend(eventName, new HashMap<>(), true);
        }else {
            mergeCommonParamsAndSend(eventName, properties, true);
        }
    }

    private static synchronized void addCommonParamsAndSendEvent(String eventName, Map<String, Object> properties) {
        sendEvent(eventName, properties);
    }

    public static synchronized void eventBundle(Context context, String eventName, Bundle mBundle) {
        // Returns at once; the feature check and the send both run later on the executor, not at
        // call time.
        runThread(() -> firebaseAnalyticsExecute(eventName, mBundle, context));
    }

    @SuppressWarnings("unchecked")
    public static synchronized void eventMap(Context context, String eventName, Map properties) {
        // The map-to-Bundle conversion also runs on the executor, not on the calling thread.
        runThread(() -> eventExpand(context, eventName, properties));
    }

    private static synchronized void sendEvent(String eventName, Map<String, Object> properties) {
        if(SdkFeatures.isAgConnectEnabled()){
            IxtafenLog.logEvent("YF", eventName, properties);
            AnalyticsSender.logEvent(eventName, properties);
            saveCollectEvent(eventName,properties);
        }
    }

    /**
     * 如果启用了 FirebaseAnalytics功能，则将给定的事件和属性发送到 FirebaseAnalytics
     * @param eventName 事件名称
     * @param mBundle   包含要发送的属性的 {@link Bundle} 对象
     */
    private static void firebaseAnalyticsExecute(String eventName, Bundle mBundle, Context context) {
        if (SdkFeatures.isFirebaseAnalyticsEnabled()) {
            // These three names, and ad_impression below, only choose the log tag; every event
            // name reaches AdAnalytics the same way.
            if ("Total_Ads_Revenue_01".equals(eventName)
                    || "purchase".equals(eventName)
                    || "Total_Ads_Revenue_02".equals(eventName)) {
                IxtafenLog.logEvent("太极", eventName, mBundle);
            } else if ("ad_impression".equals(eventName)) {
                IxtafenLog.logEvent("ARO", eventName, mBundle);
            } else {
                IxtafenLog.logEvent("Firebase", eventName, mBundle);
            }
            AdAnalytics.logEvent(context, eventName, mBundle);
            if(AppInfo.isCollectEnabled()){
                // Bundle values are copied into a map, dropping null values, so both paths store
                // the same shape.
                saveCollectEvent(eventName,bundle2map(mBundle));
            }
        }
    }

    private static void eventExpand(Context context, String eventName, Map properties) {
        Bundle mBundle = map2bundle(properties);
        // Calling eventBundle queues a further task on the executor instead of sending from this
        // task.
        eventBundle(context, eventName, mBundle);
    }

    private static void runThread(Runnable runnable) {
        TaskExecutor.executeSingle(runnable);
    }

    /**
     * 在本地缓存要存储为obj,value对的单个属性，value为null时移除该属性
     *
     * @param obj   要存储的属性名称
     * @param value 要存储的属性值
     */
    public static synchronized void cacheProperty(String obj, Object value) {
        // Locks the map itself because mergeCommonParamsAndSend reads it under the same lock.
        synchronized (mUserProperties) {
            if (value == null) {
                mUserProperties.remove(obj);
            } else {
                mUserProperties.put(obj, value);
            }
        }
    }

    /**
     * 直接设置单个用户属性，无需任何预缓存
     *
     * @param obj   属性名称
     * @param value 要设置的属性值，为null时忽略
     */
    public static void setUserAttribute(String obj, Object value) {
        // Unlike cacheProperty, a null value is ignored here and does not remove anything.
        if(value == null){
            return;
        }
        if(SdkFeatures.isAgConnectEnabled()){
            Map map = new HashMap<>();
            map.put(obj,value);
            AnalyticsSender.setUserProperties(map);
            IxtafenLog.i("【设置用户属性】key=" + obj + ",value=" + value);
        }
    }

    /**
     * Keys must be Strings or the cast throws. Nulls and values of any type other than String,
     * Integer, Float, Long or Double are skipped, so {a:1, b:true} yields a Bundle holding only
     * a=1.
     */
    private static Bundle map2bundle(Map properties) {
        Bundle mBundle = new Bundle();
        if (properties != null) {
            Set set = properties.keySet();
            for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                Object value = properties.get(key);
                if (value != null) {
                    if (value instanceof String) {
                        mBundle.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        mBundle.putInt(key, (Integer) value);
                    } else if (value instanceof Float) {
                        mBundle.putFloat(key, (Float) value);
                    } else if (value instanceof Long) {
                        mBundle.putLong(key, (Long) value);
                    } else if (value instanceof Double) {
                        mBundle.putDouble(key, (Double) value);
                    }
                }
            }
        }
        return mBundle;
    }

    private static Map bundle2map(Bundle bundle){
        Map map = new HashMap();
        if (bundle != null) {
            for (String entry : bundle.keySet()) {
                Object value = bundle.get(entry);
                if(value != null){
                    map.put(entry,value);
                }
            }
        }
        return map;
    }

    private static synchronized void mergeCommonParamsAndSend(String eventName, Map<String, Object> properties, boolean isAutoAd ){
        // Merging into a copy leaves the caller's map unchanged.
        Map<String, Object> props = new HashMap<>(properties);
        synchronized (mUserProperties) {
            Iterator<String> iter = mUserProperties.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                Object value = mUserProperties.get(key);
                if (value != null) {
                    // The caller's values win: props {level:3} with cached {level:1, vip:true}
                    // gives {level:3, vip:true}.
                    if (!props.containsKey(key)) {
                        props.put(key, value);
                    }
                }
            }
        }
        addCommonParamsAndSendEvent(eventName, props);
    }

}
