/*
 * Builds dispatchers that turn an integer count into analytics tokens: the callback tracks the
 * optional event name, then sendToken tracks the token at the same position as the count in
 * targetCounts.
 */
package app.analytics2

import com.ixtafen.event.EwEventSDK
import com.ixtafen.notifier.Dispatcher
import com.ixtafen.sp_state_notifier.LongFlagState

object EventTracker {
    @JvmStatic
    fun createNotifier(
        eventName: String?,
        targetCounts: IntArray,
        tokens: Array<String>
    ) = Dispatcher<Int> { value, _, _ ->
        eventName?.let { EwEventSDK.trackEvent(it) }
        sendToken(
            value,
            targetCounts,
            tokens
        )
    }


    private var stateNotifier = LongFlagState("state")

    // 触发次数在 targetCounts 中的位置决定上报哪个 token
    @JvmStatic
    fun sendToken(
        value: Int,
        targetCounts: IntArray,
        tokens: Array<String>
    ) {
        // With targetCounts [1, 3, 5] and tokens [a, b, c], a value of 3 gives index 1 and tracks
        // b, while a value of 2 gives -1 and tracks nothing.
        val index = targetCounts.indexOf(value)
        // A count whose position is past the end of tokens is also skipped, so the two arrays are
        // paired by position.
        if (index < 0 || index >= tokens.size) {
            return
        }
        EwEventSDK.trackEvent(tokens[index])
    }

}
