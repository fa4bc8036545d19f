/*
 * Shared base for ad controllers: it holds the unit id, a main-looper handler, retry limits, a
 * pending result callback and a priority. The priority ranks controllers against each other and
 * picks a price-tiered unit id; subclasses supply isLoaded and show.
 */
package com.ixtafen.ads

import android.app.Activity
import android.os.Handler
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult

abstract class BaseAdController(
    private val activity: Activity,
    val adUnitId: String,
    private val listener: AdListener,
    private var levels: List<Pair<Double, String>>? = null,
) {
    companion object {
        /**
         * Returns the only non-null controller; when both exist, a wins only if it ranks strictly
         * higher, so ties go to b.
         */
        fun select(a: BaseAdController?, b: BaseAdController?): BaseAdController? = when {
            a != null && b == null -> a
            a == null && b != null -> b
            a == null -> null
            a.comparePriority(b!!) > 0 -> a
            else -> b
        }
    }

    protected val handler = Handler(activity.mainLooper)

    protected var active = true
    private val enabled = isValidAdUnitId(adUnitId)

    protected var baseRetry = 2
        private set
    protected var maxRetry = 6
        private set

    protected var callback: ((AdResult) -> Unit)? = null

    protected var priority = 0.0

    abstract fun isLoaded(): Boolean

    /**
     * A loaded controller beats one that is not loaded; when both match, the higher priority wins,
     * and 0 means equal.
     */
    fun comparePriority(other: BaseAdController): Int {
        return when {
            isLoaded() && !other.isLoaded() -> 1
            !isLoaded() && other.isLoaded() -> -1
            priority > other.priority -> 1
            priority < other.priority -> -1
            else -> 0
        }
    }

    /**
     * Scans levels from the end for the first price below priority: with [(1.0,"a"),(5.0,"b")],
     * priority 3.0 gives "a", priority 0.5 gives the base adUnitId, and priority 0.0 gives the
     * first level's id.
     */
    protected fun resolveAdUnitId(): String {
        val levels = levels
        if (levels.isNullOrEmpty()) {
            return adUnitId
        }
        if (priority == 0.0) {
            return levels[0].second
        }

        for (i in levels.lastIndex downTo 0) {
            val (price, adUnitId) = levels[i]
            if (priority > price) {
                return adUnitId
            }
        }
        return adUnitId
    }

    // Delivers the result to the pending callback once, then clears it
    fun dispatchResult(result: AdResult) {
        val callback = callback
        if (callback != null) {
            callback.invoke(result)
        }
        this.callback = null
    }

    abstract fun show(callback: ((AdResult) -> Unit)? = null)
}
