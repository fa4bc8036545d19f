package com.ixtafen.util

import android.content.Context
import java.util.TimeZone

/** Day numbers: whole days since 1970-01-01 in the device's time zone. */
object TimeUtils {

    private const val DAY_MILLIS = 86_400_000L

    @JvmStatic
    fun toDayIndex(millis: Long): Int =
        ((millis + TimeZone.getDefault().getOffset(millis)) / DAY_MILLIS).toInt()

    /** Today's day number. */
    @JvmStatic
    fun getDay(context: Context): Int = toDayIndex(System.currentTimeMillis())

    /** The day number of the app's first install on this device. */
    @JvmStatic
    fun getInstallDay(context: Context): Int =
        toDayIndex(context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime)
}
