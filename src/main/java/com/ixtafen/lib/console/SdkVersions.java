/*
 * Collects version strings for the in-house modules and for third-party ad, analytics and config
 * SDKs through reflection, tolerating any that are absent. It stores them in versionMap, and
 * stores them once in a named IxtafenPrefs. start is the entry point: when the console is enabled
 * it queues a background task that waits three seconds and then runs loadVersions. Each reader
 * returns null instead of throwing when its class, member or resource is missing, so a missing SDK
 * shows up as a null entry.
 */
package com.ixtafen.lib.console;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.ixtafen.util.AppInfo;
import ixtafen.sdk.core.IxtafenPrefs;
import ixtafen.sdk.core.TaskExecutor;

public abstract class SdkVersions {

	/**
	 * Assigned only inside loadVersions, so it stays null until the first background load has run.
	 */
	public static IxtafenPrefs versionStore;

	/**
	 * Filled on the TaskExecutor thread; keys are display labels and values are version strings or
	 * null, and it stays empty until loadVersions has run.
	 */
	public static Map versionMap = new HashMap();

	/**
	 * Reads every version first, then puts each one under a fixed label; each call repeats all the
	 * reflective lookups and overwrites the earlier entries in versionMap.
	 */
	private static void loadVersions(Context context) {
		String adCard = SdkVersions.readStaticField("com.ixtafen.ad.card.BuildConfig", "VERSION_NAME");
		String sdkTag = SdkVersions.readStaticField("com.ixtafen.lib.sdk.BuildConfig", "VERSION_NAME");
		String coreTag = SdkVersions.readStaticField("com.ixtafen.lib.core.BuildConfig", "VERSION_NAME");
		String eventTag = SdkVersions.readStaticField("com.ixtafen.lib.event.BuildConfig", "VERSION_NAME");
		String configTag = SdkVersions.readStaticField("com.ixtafen.lib.config.BuildConfig", "VERSION_NAME");
		String adTag = SdkVersions.readStaticField("com.ixtafen.lib.ad.BuildConfig", "VERSION_NAME");
		String logTag = SdkVersions.readStaticField("com.ixtafen.lib.log.BuildConfig", "VERSION_NAME");
		String unionConfigTag = SdkVersions.readStaticField("com.ixtafen.lib.union.config.BuildConfig", "VERSION_NAME");
		String consoleTag = SdkVersions.readStaticField("com.ixtafen.lib.console.BuildConfig", "VERSION_NAME");
		String rateTag = SdkVersions.readStaticField("com.ixtafen.lib.rate.BuildConfig", "VERSION_NAME");
		String billingTag = SdkVersions.readStaticField("com.ixtafen.lib.billing.BuildConfig", "VERSION_NAME");
		String billingTagGoogle = SdkVersions.readStaticField("com.ixtafen.lib.billing.google.BuildConfig", "VERSION_NAME");
		String billingTagHuawei = SdkVersions.readStaticField("com.ixtafen.lib.billing.huawei.BuildConfig", "VERSION_NAME");
		String applovinTag = SdkVersions.readStaticField("com.applovin.sdk.AppLovinSdk", "VERSION");
		// The Bytedance version sits behind an object returned by a static getter, so it needs a
		// dedicated two-step reader.
		String bytedanceSign = SdkVersions.readBytedanceVersion();
		String chartTag = SdkVersions.readStaticMethod("com.chartboost.sdk.Chartboost", "getSDKVersion");
		String fackbookTag = SdkVersions.readStaticField("com.facebook.ads.BuildConfig", "VERSION_NAME");
		String fyberTag = SdkVersions.readStaticMethod("com.fyber.inneractive.sdk.external.InneractiveAdManager", "getVersion");
		// The GoogleAdManager and Google labels are filled from the same MobileAds
		// getVersionString lookup.
		String admanagerTag = SdkVersions.readStaticMethod("com.google.android.gms.ads.MobileAds", "getVersionString");
		String googleTag = SdkVersions.readStaticMethod("com.google.android.gms.ads.MobileAds", "getVersionString");
		String inmobiTag = SdkVersions.readStaticMethod("com.inmobi.sdk.InMobiSdk", "getVersion");
		String ironsourceTag = SdkVersions.readStaticMethod("com.ironsource.mediationsdk.utils.IronSourceUtils", "getSDKVersion");
		String mintegralTag = SdkVersions.readStaticField("com.mbridge.msdk.out.MBConfiguration", "SDK_VERSION");
		String smotoTag = SdkVersions.readStaticMethod("com.smaato.sdk.core.SmaatoSdk", "getVersion");
		String tapjoyTag = SdkVersions.readStaticMethod("com.tapjoy.Tapjoy", "getVersion");
		String unityTag = SdkVersions.readStaticMethod("com.unity3d.ads.UnityAds", "getVersion");
		String vungleTag = SdkVersions.readStaticField("com.vungle.warren.BuildConfig", "VERSION_NAME");
		String adjust = SdkVersions.readStaticMethod("com.adjust.sdk.Adjust", "getSdkVersion");
		String umengAnalyzeTag = SdkVersions.readStaticField("com.umeng.common.AnalyticsSdkVersion", "SDK_VERSION");
		// Firebase Analytics is read from a properties resource on the classpath, not from a class
		// member.
		String firebaseAnalyzeTag = SdkVersions.readProperty("firebase-analytics.properties", "version");
		String umengTag = SdkVersions.readStaticMethod("com.umeng.cconfig.UMRemoteConfig", "getVersion");
		String firebaseTag = SdkVersions.readStaticField("com.google.firebase.remoteconfig.BuildConfig", "VERSION_NAME");
		String yifantsAnalsTag = SdkVersions.readAnalyticsVersion();
		String topOnSign = SdkVersions.readStaticField("com.anythink.sdk.china.BuildConfig", "SDK_VERSION_NAME");
		versionMap.put("IxtafenAdCard", adCard);
		versionMap.put("IxtafenSdk", sdkTag);
		versionMap.put("IxtafenCore", coreTag);
		versionMap.put("IxtafenEvent", eventTag);
		versionMap.put("IxtafenConfig", configTag);
		versionMap.put("IxtafenAd", adTag);
		versionMap.put("IxtafenLog", logTag);
		versionMap.put("IxtafenUnionConfig", unionConfigTag);
		versionMap.put("IxtafenConsole", consoleTag);
		versionMap.put("IxtafenRate", rateTag);
		versionMap.put("IxtafenBilling", billingTag);
		versionMap.put("IxtafenBilling-Google", billingTagGoogle);
		versionMap.put("IxtafenBilling-Huawei", billingTagHuawei);
		versionMap.put("Applovin", applovinTag);
		versionMap.put("Bytedance", bytedanceSign);
		versionMap.put("Chartboost", chartTag);
		versionMap.put("Facebook", fackbookTag);
		versionMap.put("Fyber", fyberTag);
		versionMap.put("GoogleAdManager", admanagerTag);
		versionMap.put("Google", googleTag);
		versionMap.put("Inmobi", inmobiTag);
		versionMap.put("Ironsource", ironsourceTag);
		versionMap.put("Mintegral", mintegralTag);
		versionMap.put("Smooto", smotoTag);
		versionMap.put("Tapjoy", tapjoyTag);
		versionMap.put("UnityAds", unityTag);
		versionMap.put("Vungle", vungleTag);
		versionMap.put("TopOn", topOnSign);
		versionMap.put("Adjust", adjust);
		versionMap.put("Umeng-Analytics", umengAnalyzeTag);
		versionMap.put("Firebase-Analytics", firebaseAnalyzeTag);
		versionMap.put("Umeng-Config", umengTag);
		versionMap.put("Firebase-Config", firebaseTag);
		versionMap.put("YF-Analytics", yifantsAnalsTag);
		// The prefs are filled only when they lack an "IxtafenSdk" entry, so later runs keep the
		// versions first stored. versionMap always holds this run's values.
		versionStore = IxtafenPrefs.getNamed(context, "sdk_version");
		if (!versionStore.containsKey("IxtafenSdk")) {
			// Every entry is copied, including null values for SDKs that were not found.
			for (Object key : versionMap.keySet()) {
				String version = (String) versionMap.get(key);
				versionStore.setString((String) key, version);
			}
		}
	}

	/**
	 * fileRes is looked up at the classpath root by prefixing "/". A missing resource, a missing
	 * key or an IOException each yield null; for example, ("firebase-analytics.properties",
	 * "version") returns that file's version entry.
	 */
	public static String readProperty(String fileRes, String key) {
		Properties prop = new Properties();
		try {
			InputStream inputStream = SdkVersions.class.getResourceAsStream("/" + fileRes);
			if (inputStream != null) {
				prop.load(inputStream);
				inputStream.close();
				return prop.getProperty(key);
			}
		} catch (IOException ignored) {
		}
		return null;
	}

	/**
	 * Calls TTAdSdk.getAdManager() statically, then getSDKVersion() on the runtime class of the
	 * returned object. A null manager or any listed reflection failure leaves null, while a null
	 * version becomes the text "null" through String.valueOf.
	 */
	private static String readBytedanceVersion() {
		String result = null;
		try {
			Class<?> tt = Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
			Method method = tt.getMethod("getAdManager");
			Object object = method.invoke(null);
			if (object != null) {
				Class<?> cc = object.getClass();
				method = cc.getMethod("getSDKVersion");
				result = String.valueOf(method.invoke(object));
			}
		} catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException ignored) {
		}
		return result;
	}

	@Nullable
	public static String readStaticField(String tag, String field) {
		try {
			Class<?> c = Class.forName(tag);
			Field f = c.getField(field);
			return String.valueOf(f.get(null));
		} catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException ignored) {
		}
		return null;
	}

	/**
	 * Invokes a public static method that takes no arguments and converts its result to a string;
	 * an exception thrown by the method itself arrives as InvocationTargetException and is
	 * swallowed, giving null.
	 */
	public static String readStaticMethod(String tag, String method) {
		try {
			Class<?> tt = Class.forName(tag);
			Method m = tt.getMethod(method);
			Object object = m.invoke(null);
			return String.valueOf(object);
		} catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException ignored) {
		}
		return null;
	}

	/**
	 * The analytics object lives in a non-public static field, hence getDeclaredField with
	 * setAccessible; getVersion is then looked up as a public method on the object's runtime
	 * class.
	 */
	private static String readAnalyticsVersion() {
		String result = null;
		try {
			Class<?> c = Class.forName("com.fineboost.sdk.dataacqu.YFDataAgent");
			Field http = c.getDeclaredField("analyticsSDK");
			http.setAccessible(true);
			Object httpObject = http.get(null);
			if (httpObject != null) {
				Class<?> cc = httpObject.getClass();
				Method method = cc.getMethod("getVersion");
				result = String.valueOf(method.invoke(httpObject));
			}
		} catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException ignored) {
		}
		return result;
	}

	/**
	 * Returns at once when the console is disabled, leaving versionMap empty and versionStore
	 * null; otherwise the work runs on TaskExecutor, off the caller's thread.
	 */
	static void start(Context context) {
		if (!AppInfo.isConsoleEnabled()) {
			return;
		}
		TaskExecutor.execute(() -> sleepThenLoad(context));
	}

	/**
	 * An interrupt ends the wait early: the trace is printed and the versions are loaded anyway,
	 * with the thread's interrupt flag left cleared.
	 */
	private static void sleepThenLoad(Context context) {
		try {
			Thread.sleep(3000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		loadVersions(context);
	}
}
