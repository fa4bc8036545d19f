/*
 * An activity base that carries a bitmask of result flags, plus a bundle of extras, between
 * screens. Incoming extras from the launch intent, a new intent or an activity result pass through
 * handleIncomingBundle. All of their data lands in inResult, and only the keys named in
 * "transmitKeys" are copied into outResult. putResultExtras writes outResult's bundle and flags,
 * along with the "transmitCode" and "transmitKeys" entries, into an intent. That happens when
 * finishing, on back and when launching another screen. Launches go through startActivityForResult
 * with request code 10086 and are throttled to one per second.
 */
package com.ixtafen.cross_stitch.activity.base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.inapp.cross.stitch.R

abstract class ResultActivity : AppCompatActivity() {

    companion object {
        /**
         * Kept in the companion, so request codes recorded by any instance are shared by all
         * instances in the process; onActivityResult consumes a matching code.
         */
        private val pendingRequestCodes = mutableListOf<Int>()
    }

    /**
     * inResult holds what arrived at this screen, and outResult holds what will be sent back or
     * forwarded.
     */
    class ResultState {
        var flags: Int = 0
            private set
        val bundle = Bundle()

        fun addFlag(flag: Int) {
            flags = flags or flag
        }
        fun reset() {
            flags = 0
            bundle.clear()
        }

        /**
         * Returns null when the key is absent, so a missing value is told apart from a stored 0.
         */
        fun getLong(key: String): Long? = bundle.takeIf { it.containsKey(key) }?.getLong(key)

        /**
         * True only when every bit of flag is set: flags 0b101 gives true for 0b100 and false for
         * 0b110, and a flag of 0 always gives true.
         */
        fun hasFlag(flag: Int): Boolean {
            return flags and flag == flag
        }
    }
    /**
     * Only ever OR-ed into here, then written as "transmitCode" into every intent that
     * putResultExtras builds.
     */
    private var transmitFlags = 0
    private val inResult = ResultState()
    private val outResult = ResultState()
    private val transmitKeys = HashSet<String>()
    /**
     * A deadline in milliseconds: launches before it are dropped, and 0 lets the next launch
     * through.
     */
    private var lastLaunchTime = 0L

    private fun addTransmitFlags(flags: Int) {
        transmitFlags = transmitFlags or flags
    }

    private fun handleIncomingBundle(bundle: Bundle) {
        // Works on a copy, so removing the control keys leaves the caller's bundle untouched.
        val result = Bundle(bundle)
        if (result.containsKey("resultCode")) {
            // OR-ed into existing flags, so repeated results accumulate until onNewIntent resets
            // inResult.
            inResult.addFlag(result.getInt("resultCode", 0))
            result.remove("resultCode")
        }
        if (result.containsKey("transmitCode")) {
            transmitFlags = transmitFlags or result.getInt("transmitCode", 0)
            result.remove("transmitCode")
        }
        if (result.containsKey("transmitKeys")) {
            result.getStringArray("transmitKeys")?.forEach { transmitKeys.add(it) }
            result.remove("transmitKeys")
        }
        inResult.bundle.putAll(result)

        // The key set is snapshotted before removal. Then only keys listed in transmitKeys,
        // including keys collected from earlier bundles, reach outResult. For example, {a, b} with
        // transmitKeys [a] gives inResult a and b, and outResult only a.
        val keys = HashSet(result.keySet())
        keys.forEach { key ->
            if (!transmitKeys.contains(key)) {
                result.remove(key)
            }
        }
        outResult.bundle.putAll(result)
    }

    private fun putResultExtras(intent: Intent) {
        if (outResult.flags != 0) {
            // Same-named keys in the intent's extras overwrite outResult's entries and stay in
            // outResult. No bundle data is attached while the flags are 0.
            if (intent.extras != null && !intent.extras!!.isEmpty) {
                outResult.bundle.putAll(intent.extras)
            }
            outResult.apply {
                intent.putExtras(bundle)
                intent.putExtra("resultCode", flags)
            }
        }
        if (transmitFlags != 0) {
            intent.putExtra("transmitCode", transmitFlags)
        }
        if (transmitKeys.isNotEmpty()) {
            intent.putExtra("transmitKeys", transmitKeys.toTypedArray())
        }
    }

    /**
     * With transmit set, the flag also goes into transmitFlags and is forwarded as "transmitCode".
     */
    fun addResultFlag(resultFlag: Int, transmit: Boolean = false) {
        outResult.addFlag(resultFlag)
        if (transmit) {
            addTransmitFlags(resultFlag)
        }
    }

    fun finishWithResult() {
        // Bit 1 is always set, so the result code is never 0 (RESULT_CANCELED), which
        // onActivityResult would ignore.
        addResultFlag(1)
        val intent = Intent()
        putResultExtras(intent)
        // outResult's flags double as the activity result code.
        setResult(outResult.flags, intent)
        super.finish()
    }

    fun getResultLong(key: String): Long? = inResult.getLong(key)

    fun hasInResultFlag(flags: Int) = inResult.hasFlag(flags)

    fun hasOutResultFlag(flags: Int) = outResult.hasFlag(flags)

    override fun finish() {
        if (outResult.flags != 0) {
            val intent = Intent()
            putResultExtras(intent)
            setResult(outResult.flags, intent)
        }
        super.finish()
        // 设置返回动画
        overridePendingTransition(0,R.anim.activity_bottom_out)
    }

    fun startActivityByClass(clz: Class<*>) {
        startActivity(Intent(this, clz))
    }

    fun launchForResult(intent: Intent) {
        // Example: a launch at t=5000 sets the deadline to 6000, so a launch at 5500 returns
        // silently. onActivityResult and onNewIntent reset the deadline to 0.
        val now = System.currentTimeMillis()
        // 两次跳转间隔必须超过一秒
        if (lastLaunchTime > now) { return }
        lastLaunchTime = now + 1000L

        putResultExtras(intent)
        // Cleared after being written into the outgoing intent, so a later finish only returns
        // what is added afterwards.
        outResult.reset()
        startActivityForResultWithAnim(intent, 10086)
    }

    fun launchClassForResult(targetClass: Class<*>) {
        launchForResult(Intent(this, targetClass))
    }

    // 启动Activity时进入动画
    fun startActivityForResultWithAnim(intent: Intent, requestCode: Int) {
        // Calls super and so skips the override below, meaning 10086 is never put into
        // pendingRequestCodes; onActivityResult accepts 10086 explicitly instead.
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg)
    }

    /**
     * Skips the throttle and the result forwarding of the overridden startActivity.
     */
    fun startActivityDirect(clz: Class<*>) {
        super.startActivity(Intent(this, clz))
    }

    /**
     * Called only after incoming data is parsed and inResult has nonzero flags.
     */
    protected open fun onResultReceived() {
        // To be overridden by subclasses
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Clears the throttle, so a launch right after returning is allowed.
        lastLaunchTime = 0
        if (pendingRequestCodes.contains(requestCode) || requestCode == 10086) {
            pendingRequestCodes.remove(requestCode)
            // Only custom codes carry flags; OK and canceled results are dropped without reading
            // their data.
            if (resultCode != RESULT_OK && resultCode != RESULT_CANCELED) {
                data?.extras?.let {
                    handleIncomingBundle(it)
                    // flag为0时无需回调
                    if (inResult.flags != 0) {
                        onResultReceived()
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        if (outResult.flags != 0) {
            val intent = Intent()
            putResultExtras(intent)
            setResult(outResult.flags, intent)
        }
        super.onBackPressed()
        // 设置返回动画
        overridePendingTransition(0, R.anim.activity_bottom_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launch extras fill inResult without calling onResultReceived.
        intent?.extras?.let { handleIncomingBundle(it) }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        lastLaunchTime = 0
        intent?.extras?.let { 
            // Unlike onActivityResult, this discards the earlier inResult state first.
            inResult.reset()
            handleIncomingBundle(it)
            if (inResult.flags != 0) {
                onResultReceived()
            }
        }
    }

    /**
     * Every plain startActivity, startActivityByClass included, becomes a throttled result launch
     * with code 10086 that forwards outResult.
     */
    override fun startActivity(intent: Intent) {
        val now = System.currentTimeMillis()
        // 两次跳转间隔必须超过一秒
        if (lastLaunchTime > now) {  return }
        lastLaunchTime = now + 1000

        putResultExtras(intent)
        outResult.reset()
        startActivityForResultWithAnim(intent, 10086)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        // Recorded in the shared list, so onActivityResult handles the reply here instead of
        // passing it to super.
        pendingRequestCodes.add(requestCode)
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg)
    }
}
