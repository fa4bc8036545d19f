/*
 * Static init() entry point with an empty body, so calling it has no effect.
 */
package com.ixtafen.notification;

public abstract class NotificationUtil {
    public static void init() {
    }
}
