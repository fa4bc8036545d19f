/*
 * Logs debug timings under tag TimeCostUtil for one scene when TimeCostConfig is enabled. The
 * clock starts at construction: stop reports total time since then, and logStep reports time since
 * the previous step.
 */
package app.util

import android.util.Log

class TimeCostLogger(private val scene: String) {
    private val startTime = System.currentTimeMillis()
    private var lastStepTime = startTime

    init {
        if(TimeCostConfig.isEnabled()) Log.d("TimeCostUtil", "[$scene] 开始计时")
    }

    /**
     * 结束计时并打印总耗时
     */
    fun stop() {
        if(!TimeCostConfig.isEnabled()) return
        val endTime = System.currentTimeMillis()
        val cost = endTime - startTime
        Log.d("TimeCostUtil", "[$scene] 结束, 总耗时: ${cost}ms")
    }

    /**
     * 打印当前步骤耗时
     */
    fun logStep(step: String) {
        if(!TimeCostConfig.isEnabled()) return
        val currentTime = System.currentTimeMillis()
        // The first step counts from construction, since lastStepTime starts at startTime.
        val cost = currentTime - lastStepTime
        lastStepTime = currentTime
        Log.d("TimeCostUtil", "[$scene] 步骤: $step, 耗时: ${cost}ms")
    }
}
