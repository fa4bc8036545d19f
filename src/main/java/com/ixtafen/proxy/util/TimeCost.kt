/*
 * Logs elapsed times for one named scene while ProxyFlags is enabled. logStep reports the time
 * since the previous step or since construction, and logEnd the time since construction. For
 * example, creating at 1000 ms, stepping at 1200 and 1500, and ending at 1600 logs 200, 300 and
 * 600.
 */
package com.ixtafen.proxy.util

import android.util.Log

internal class TimeCost(private val scene: String) {
    private val startTime: Long = System.currentTimeMillis()
    private var lastTime: Long = startTime

    init {
        if (ProxyFlags.INSTANCE.isEnabled()) {
            Log.d(TAG, "[$scene] 开始计时")
        }
    }

    /**
     * logEnd 总耗时
     */
    fun logEnd() {
        if (!ProxyFlags.INSTANCE.isEnabled()) return
        val totalTime = System.currentTimeMillis() - startTime
        Log.d(TAG, "[$scene] 结束, 总耗时: ${totalTime}ms")
    }

    /**
     * logStep 步骤耗时
     * @param step 步骤名称
     */
    fun logStep(step: String) {
        // When disabled, lastTime is not advanced, so a step logged after re-enabling covers the
        // whole gap.
        if (!ProxyFlags.INSTANCE.isEnabled()) return
        val currentTime = System.currentTimeMillis()
        val stepTime = currentTime - lastTime
        lastTime = currentTime
        Log.d(TAG, "[$scene] 步骤: $step, 耗时: ${stepTime}ms")
    }

    companion object {
        private const val TAG = "TimeCostUtil"
    }
}
