/*
 * Waits once for a broadcast on the "APPLOVIN_INITIALIZED" action and then runs a callback,
 * recording in PrefsStore that the MAX policy was accepted. At most one receiver is held at a
 * time. Register refuses while one is held or once the preference is set. The receiver unregisters
 * itself before running the callback.
 */
package com.ixtafen.proxy.call

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import prefs.PrefsStore

internal object CmpReceiver {
    private var receiver: BroadcastReceiver? = null

    fun isRegistered(): Boolean = receiver != null

    fun unregister(activity: Activity) {
        receiver?.let { activity.unregisterReceiver(it) }
        receiver = null
    }

    /**
     * 当MAX初始化完成后, 注册CMP后处理广播监听
     * @param activity 通过CMP提交同意协议后的Activity
     * @param callback 回调
     * @return 注册是否成功
     */
    fun register(activity: Activity, callback: () -> Unit): Boolean {
        if (isRegistered()) return false
        if (PrefsStore.getBoolean("acceptedMaxPolicy", false)) return false
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The flag is stored first, so any later register call returns false.
                PrefsStore.putDefaultValue("acceptedMaxPolicy", true)
                this@CmpReceiver.unregister(activity)
                callback.invoke()
            }
        }
        // From API 33 the flag form is used, and RECEIVER_NOT_EXPORTED keeps broadcasts from other
        // apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(
                receiver,
                IntentFilter("APPLOVIN_INITIALIZED"),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            activity.registerReceiver(
                receiver,
                IntentFilter("APPLOVIN_INITIALIZED")
            )
        }
        this@CmpReceiver.receiver = receiver
        return true
    }
}
