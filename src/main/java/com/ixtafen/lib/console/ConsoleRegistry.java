/*
 * Holds everything registered with the console in static collections shared by the whole process,
 * each in the order it was added. The add methods append to or put into their collection. Each
 * getter returns that same live collection rather than a copy, so readers see later additions.
 */
package com.ixtafen.lib.console;

import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.imp.LauncherCallback;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.info.PluginInfo;
import com.ixtafen.lib.console.info.SwitchInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What has been registered with IxtafenConsole, in the order it came.
 */
abstract class ConsoleRegistry {
    /**
     * The lists keep duplicates: adding one object twice stores it twice and it is read back
     * twice.
     */
    private static final List<LauncherCallback> launcherCallbacks = new ArrayList<>();
    private static final List<ServiceImp> customServices = new ArrayList<>();
    /**
     * Keyed by the name given to addPlugin. A LinkedHashMap keeps registration order, and a
     * repeated key replaces the old value while keeping its first position.
     */
    private static final Map<String, PluginInfo> plugins = new LinkedHashMap<>();
    private static final List<SwitchInfo> switches = new ArrayList<>();
    private static final List<CheckImp> checkList = new ArrayList<>();
    /**
     * Keyed as plugins are: a second addSystemService with the same key replaces the earlier
     * service in its original place.
     */
    private static final Map<String, ServiceImp> systemServices = new LinkedHashMap<>();

    static List<LauncherCallback> getLauncherCallbacks() {
        return launcherCallbacks;
    }

    static List<ServiceImp> getCustomServices() {
        return customServices;
    }

    static Map<String, PluginInfo> getPlugins() {
        return plugins;
    }

    static List<SwitchInfo> getSwitches() {
        return switches;
    }

    static List<CheckImp> getCheckList() {
        return checkList;
    }

    static Map<String, ServiceImp> getSystemServices() {
        return systemServices;
    }

    static void addCheck(CheckImp checkImp) {
        checkList.add(checkImp);
    }

    static void addLauncherCallback(LauncherCallback launcherCallback) {
        launcherCallbacks.add(launcherCallback);
    }

    static void addPlugin(String key, PluginInfo pluginInfo) {
        plugins.put(key, pluginInfo);
    }

    static void addSystemService(String key, ServiceImp service) {
        systemServices.put(key, service);
    }

    static void addCustomService(ServiceImp service) {
        customServices.add(service);
    }

    static void addSwitch(SwitchInfo info) {
        switches.add(info);
    }
}
