package com.ixtafen.lib.console.imp;

/**
 * A callback the console keeps for its launch (IxtafenConsole.registerLauncherCallback).
 */
public interface LauncherCallback {
}
