/*
 * Works out the current day as days since the epoch: a debug flag gives the plain local day, a
 * stored server time wins next, and otherwise the day comes from recorded boot data so that a
 * changed wall clock does not move it. The local day of boot and the milliseconds from that local
 * midnight to boot are kept in PrefsStore, and elapsed realtime is added to them when the wall
 * clock disagrees with the stored boot day. A reboot, found by boot count or a saved shutdown
 * flag, re-records the boot data.
 */
package app.boot

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.text.format.DateUtils
import com.ixtafen.pool.KeyValueStore
import prefs.PrefsStore
import java.util.TimeZone

object BootClock {
    /**
     * lastDay and bootDay are 0 until the first refresh, which currentDay treats as not yet
     * computed.
     */
    private var lastDay = 0
    private var bootDay = 0

    /**
     * 检查设备是否重启过，重启过则重新记录开机信息
     */
    @Suppress("DEPRECATION")
    private fun checkRebooted(context: Context): Boolean {
        var result = false
        // BOOT_COUNT exists from API 24; on older devices, or when the setting is absent, the
        // stored shutdown flag decides.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                val bc = Settings.Global.getInt(context.contentResolver, Settings.Global.BOOT_COUNT)
                if (PrefsStore.getInt("bootCount") != bc) {
                    result = true
                    PrefsStore.putDefaultValue("bootCount", bc)
                }
            } catch (e: Settings.SettingNotFoundException) {
                result = PrefsStore.getBoolean("shutdown")
            }
        } else {
            result = PrefsStore.getBoolean("shutdown")
        }
        if (result) {
            PrefsStore.putDefaultValue("shutdown", false)
            saveBootInfo()
        }
        return result
    }

    private fun saveBootInfo() {
        val lastBootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        val lastBootDate = localDayOf(lastBootTime)
        PrefsStore.putDefaultValue("bootDate", lastBootDate)
        // Stores the milliseconds from local midnight of the boot day to boot; booting at 07:00
        // local stores 25200000.
        PrefsStore.putDefaultValue(
            "bootOffset",
            lastBootTime - (lastBootDate * DateUtils.DAY_IN_MILLIS - TimeZone.getDefault().rawOffset)
        )
    }

    /**
     * 开机日期与记录不符时，用记录的开机日期加上开机后经过的时间推算当前日期
     */
    private fun refreshBootDay(context: Context) {
        val lastLocalDay = PrefsStore.getInt("bootDate")
        val lastBootDate = localDayOf(System.currentTimeMillis() - SystemClock.elapsedRealtime())
        val thisDay = localDayOf(System.currentTimeMillis())
        if (lastBootDate == lastLocalDay) {
            bootDay = thisDay
        } else {
            var bootDate = lastLocalDay
            // After a reboot checkRebooted has saved fresh boot data, so its boot date replaces
            // the one read above.
            if (checkRebooted(context)) {
                bootDate = PrefsStore.getInt("bootDate")
            }
            val offset = PrefsStore.getLong("bootOffset")
            // Example: boot date 20000, offset 25200000 (07:00) and 20 hours elapsed give 97200000
            // ms, one whole day, so day 20001.
            bootDay = bootDate + utcDayOf(SystemClock.elapsedRealtime() + offset)
        }
        lastDay = thisDay
    }

    /**
     * 当前日期到 1970年1月1日 经过了多少天
     */
    fun currentDay(context: Context): Int {
        if (PrefsStore.getBoolean("policy_localTime", false, "debugger_info")) {
            return localDayOf(System.currentTimeMillis())
        } else {
            val serverTime = KeyValueStore.getValue("serverTime", 0L)
            return if (serverTime == 0L) {
                val thisDay = localDayOf(System.currentTimeMillis())
                // Refreshes when the local day has changed since the last refresh or nothing is
                // cached yet; otherwise the cached bootDay is reused.
                if (thisDay != lastDay || lastDay == 0 || bootDay == 0) {
                    refreshBootDay(context)
                }
                bootDay
            } else {
                localDayOf(serverTime)
            }
        }
    }

    @JvmStatic
    fun localDayOf(time: Long): Int {
        return ((time + TimeZone.getDefault().rawOffset) / DateUtils.DAY_IN_MILLIS).toInt()
    }

    @JvmStatic
    fun utcDayOf(time: Long): Int {
        return (time / DateUtils.DAY_IN_MILLIS).toInt()
    }
}
