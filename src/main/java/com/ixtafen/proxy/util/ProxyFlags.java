/*
 * Singleton holding a private switch that starts true; no code in this class ever changes it.
 */
package com.ixtafen.proxy.util;

public final class ProxyFlags {
    public static final ProxyFlags INSTANCE = new ProxyFlags();
    private static boolean enabled = true;

    public final boolean isEnabled() {
        return enabled;
    }

    private ProxyFlags() {
    }
}
