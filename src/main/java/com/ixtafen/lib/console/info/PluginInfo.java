package com.ixtafen.lib.console.info;

import android.app.Activity;

/**
 * A plugin page of the console: its title, icon and the activity it opens.
 */
public class PluginInfo {
    public String name;
    public int iconId;
    public Class<? extends Activity> activityClass;
}
