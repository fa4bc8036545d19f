package com.ixtafen.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

/**
 * The runtime permissions the app asks for and the answers it reads back.
 * checkNotificationPermission gives 0 when notifications are allowed, 1 when it has just asked
 * (the answer comes to the activity's onRequestPermissionsResult) and 2 when only the system
 * settings can turn them on. checkNotificationResult gives 0 for another request, 1 allowed,
 * 2 refused and 3 refused for good.
 */
public final class PermissionsUtil {

    public enum PermissionEnum {
        WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        POST_NOTIFICATIONS("android.permission.POST_NOTIFICATIONS");

        private final String permission;

        PermissionEnum(String permission) {
            this.permission = permission;
        }

        public String getPermission() {
            return permission;
        }
    }

    private static final int REQUEST_NOTIFICATION = 1021;
    private static final int REQUEST_WRITE = 1022;
    /** Permissions asked for at least once: Android shows no rationale before the first request. */
    private static final String ASKED_PREFS = "permissions_asked";
    /** The activity that asked last, to tell a refusal for good when the answer comes. */
    private static WeakReference<Activity> requester;

    private PermissionsUtil() {
    }

    public static int checkNotificationPermission(Activity activity) {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return 0;
        }
        String permission = PermissionEnum.POST_NOTIFICATIONS.getPermission();
        // Before Android 13 there is nothing to ask; with the permission granted the user switched
        // notifications off. Either way only the settings page can turn them on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return 2;
        }
        SharedPreferences asked = activity.getSharedPreferences(ASKED_PREFS, Context.MODE_PRIVATE);
        if (asked.getBoolean(permission, false) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            return 2;
        }
        asked.edit().putBoolean(permission, true).apply();
        requester = new WeakReference<>(activity);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_NOTIFICATION);
        return 1;
    }

    public static int checkNotificationResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_NOTIFICATION) {
            return 0;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return 1;
        }
        Activity activity = requester == null ? null : requester.get();
        if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, PermissionEnum.POST_NOTIFICATIONS.getPermission())) {
            return 3;
        }
        return 2;
    }

    /**
     * Whether pictures may be written to the album (and photos read for an import): 0 yes, 1 it
     * has just asked (the answer comes to the activity's onRequestPermissionsResult, read by
     * handleRequestPermissionsResult), 2 only the system settings can allow it. From Android 10 on
     * the album needs no permission.
     */
    public static int checkWritePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return 0;
        }
        String permission = PermissionEnum.WRITE_EXTERNAL_STORAGE.getPermission();
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return 0;
        }
        SharedPreferences asked = activity.getSharedPreferences(ASKED_PREFS, Context.MODE_PRIVATE);
        if (asked.getBoolean(permission, false) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            return 2;
        }
        asked.edit().putBoolean(permission, true).apply();
        requester = new WeakReference<>(activity);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_WRITE);
        return 1;
    }

    /** The answer to checkWritePermission's request: 0 another request, 1 allowed, 2 refused, 3 refused for good. */
    public static int handleRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_WRITE) {
            return 0;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return 1;
        }
        Activity activity = requester == null ? null : requester.get();
        if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, PermissionEnum.WRITE_EXTERNAL_STORAGE.getPermission())) {
            return 3;
        }
        return 2;
    }

    /** Opens the app's page in the system settings, where its permissions and notifications are. */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
