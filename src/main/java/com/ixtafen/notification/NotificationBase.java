/*
 * Empty abstract class that declares no state or behavior.
 */
package com.ixtafen.notification;

public abstract class NotificationBase {
}
