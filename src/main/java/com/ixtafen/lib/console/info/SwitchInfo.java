package com.ixtafen.lib.console.info;

import com.ixtafen.lib.console.imp.SwitchCallback;

/**
 * A console switch: its title and its callback.
 */
public class SwitchInfo {
    public String name;
    public SwitchCallback callback;
}
