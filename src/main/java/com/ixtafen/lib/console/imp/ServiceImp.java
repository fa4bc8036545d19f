package com.ixtafen.lib.console.imp;

/**
 * A service page of the console (IxtafenConsole.registerService): a system one (event, billing,
 * ad, analysis, config) or a custom one.
 */
public interface ServiceImp {
}
