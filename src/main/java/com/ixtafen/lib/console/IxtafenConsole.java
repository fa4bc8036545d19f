/*
 * Static entry point for the console. It opens the console screen through an implicit intent that
 * carries a token, and starts version collection once. It passes registrations of checks, launcher
 * callbacks, plugins, services and switches to ConsoleRegistry, whose lists and maps the getAll
 * methods return. init is guarded by an AtomicBoolean, so only the first call, from any thread,
 * reaches SdkVersions.start.
 */
package com.ixtafen.lib.console;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.imp.LauncherCallback;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.imp.SwitchCallback;
import com.ixtafen.lib.console.info.PluginInfo;
import com.ixtafen.lib.console.info.SwitchInfo;
import com.safedk.android.utils.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class IxtafenConsole {

	private static final AtomicBoolean initialized = new AtomicBoolean(false);
	/**
	 * The pass is appended as is to the query of a fixed URI; any failure while building or
	 * starting the intent is printed and swallowed.
	 */
	public static void startConsoleActivity(Context context, String pass) {
		try {
			Intent intent = new Intent();
			intent.setData(Uri.parse("ew://sdk.vendor.example/main?token="+ pass));
			// NEW_TASK lets the intent be started from a Context that is not an Activity, such as
			// the application context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivityWithLog(context, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void init(Context context){
		if(initialized.getAndSet(true)){
			return;
		}
		SdkVersions.start(context);
	}


	public static List<LauncherCallback> getAllLauncherCallback() {
		return ConsoleRegistry.getLauncherCallbacks();
	}

	public static List<ServiceImp> getAllCustomService() {
		return ConsoleRegistry.getCustomServices();
	}

	public static Map<String, PluginInfo> getAllPlugin() {
		return ConsoleRegistry.getPlugins();
	}

	public static List<SwitchInfo> getAllSwitch() {
		return ConsoleRegistry.getSwitches();
	}

	public static List<CheckImp> getAllCheckList() {
		return ConsoleRegistry.getCheckList();
	}

	public static Map<String, ServiceImp> getAllSystemService() {
		return ConsoleRegistry.getSystemServices();
	}

	public static void registerCheckList(@NonNull CheckImp checkImp) {
		ConsoleRegistry.addCheck(checkImp);
	}

	public static void registerLauncherCallback(@NonNull LauncherCallback launcherCallback) {
		ConsoleRegistry.addLauncherCallback(launcherCallback);
	}

	/**
	 * The registry key is the activity's simple class name, so classes that share a simple name
	 * share one key.
	 */
	public static <T extends Activity> void registerPlugin(@NonNull String title, @DrawableRes int iconId, @NonNull Class<T> activity) {
		PluginInfo pluginInfo = new PluginInfo();
		pluginInfo.name = title;
		pluginInfo.iconId = iconId;
		pluginInfo.activityClass = activity;
		ConsoleRegistry.addPlugin(activity.getSimpleName(), pluginInfo);
	}

	/**
	 * Only the five system keys and "custom" are stored; any other key is dropped without notice,
	 * and a null key throws NullPointerException from the String switch.
	 */
	public static void registerService(String key, @NonNull ServiceImp service) {
		switch (key) {
			case "event":
			case "billing":
			case "ad":
			case "analysis":
			case "config":
				ConsoleRegistry.addSystemService(key, service);
				break;
			case "custom":
				ConsoleRegistry.addCustomService(service);
				break;
		}
	}

	public static void registerSwitch(@NonNull String key, @NonNull SwitchCallback switchCallback) {
		SwitchInfo info = new SwitchInfo();
		info.name = key;
		info.callback = switchCallback;
		ConsoleRegistry.addSwitch(info);
	}

	public static void startActivityWithLog(Context context, Intent intent) {
		// The log line is written before the null check, so it appears even when no activity is
		// started.
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}
}
