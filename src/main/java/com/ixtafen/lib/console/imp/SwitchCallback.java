package com.ixtafen.lib.console.imp;

/**
 * A console switch: onGet gives its current state, onChange hears the new one.
 */
public interface SwitchCallback {
    void onChange(boolean checked);

    boolean onGet();
}
