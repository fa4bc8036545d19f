package com.ixtafen.lib.console.imp;

/**
 * A check the console lists (IxtafenConsole.registerCheckList).
 */
public interface CheckImp {
}
