/*
 * Static string get and put over one PrefsStore opened under the name "ab-test"; init must run
 * first, because the store field stays null until it does.
 */
package com.ixtafen.lib.config;

import android.content.Context;

import util.PrefsStore;

abstract class AbTestStore{

    private static PrefsStore store;

    public static void init(Context context) {
        store = PrefsStore.getPrefsFor(context, "ab-test");
    }

    public static void putString(String key, String value) {
        store.setString(key, value);
    }

    public static String getString(String key, String defValue) {
        return store.readString(key, defValue);
    }
}
