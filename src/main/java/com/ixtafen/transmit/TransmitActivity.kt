/*
 * Base activity that carries a flag word and extras between activities in both directions.
 * Outgoing launches and results get sentStore's flags and extras through applyToIntent, and
 * incoming intents or results are parsed into receivedStore by readIncoming. Flags and keys marked
 * for transmit go into sentStore again, so they travel on to the next launch or result. Launches
 * are throttled for one second and clear the send state afterwards. The companion exposes the
 * current activity's flags as computed values in KeyValueStore.
 */
package com.ixtafen.transmit

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixtafen.glibrary.common.R
import com.ixtafen.pool.KeyValueStore
import state.ComputedValue

open class TransmitActivity : AppCompatActivity() {
    /**
     * A flag word plus a Bundle of extras. Adding extras sets FLAG_DATA, so a store that holds
     * data never reports flags of 0.
     */
    class TransmitStore {
        var flags: Int = 0
            private set

        private val extras: Bundle = Bundle()

        fun applyExtras(data: Intent) {
            data.putExtras(extras)
        }

        /**
         * The containsKey check makes a missing key give null rather than the Bundle default of 0.
         */
        fun getLong(key: String): Long? {
            return if (extras.containsKey(key)) extras.getLong(key) else null
        }

        fun getString(key: String): String? {
            return if (extras.containsKey(key)) extras.getString(key) else null
        }

        fun addFlags(flag: Int) {
            flags = flags or flag
        }

        fun clear() {
            flags = 0
            extras.clear()
        }

        fun hasFlag(flag: Int) = flags and flag == flag

        fun mergeExtras(bundle: Bundle?) {
            // A null or empty bundle changes neither the extras nor the flags.
            if (null != bundle && !bundle.isEmpty) {
                extras.putAll(bundle)
                addFlags(FLAG_DATA)
            }
        }

        fun putExtra(key: String, boolValue: Boolean?, intValue: Int?, longValue: Long?, floatValue: Float?, stringValue: String?) {
            // Only the first non-null value is stored, in the order Boolean, Int, Long, Float,
            // String; FLAG_DATA is set even when all are null and nothing was stored.
            when {
                boolValue != null -> extras.putBoolean(key, boolValue)
                intValue != null -> extras.putInt(key, intValue)
                longValue != null -> extras.putLong(key, longValue)
                floatValue != null -> extras.putFloat(key, floatValue)
                stringValue != null -> extras.putString(key, stringValue)
            }
            addFlags(FLAG_DATA)
        }

        fun removeExtra(key: String) {
            extras.remove(key)
        }

        companion object {
            // 表示携带了额外数据的标志位
            private const val FLAG_DATA = 0x20000000
        }
    }

    /**
     * Earliest time another launch is allowed. A launch sets it to now plus 1000 ms, and an
     * incoming result or new intent sets it back to 0.
     */
    private var lastLaunchTime = 0L

    /**
     * Flags to forward again. Incoming transmit flags are added here, and addSendFlag adds to it
     * when asked.
     */
    private var transmitFlags = 0

    protected val receivedStore = TransmitStore()
    protected val sentStore = TransmitStore()

    /**
     * Names of send extras that the next activity should pass on again; they go out as a string
     * array under KEY_TRANSMIT_KEYS.
     */
    private var transmitKeys = HashSet<String>()

    private var inAnims = intArrayOf(R.anim.activity_enter_of_in, R.anim.activity_exit_of_in)
    /**
     * Enter and exit animation resources for overridePendingTransition; 0 means no enter
     * animation.
     */
    private var outAnims = intArrayOf(0, R.anim.activity_exit_of_out)

    protected open fun onReceiveTransmit() {}
    protected open fun onTransmitReady() {}

    private fun applyToIntent(intent: Intent) {
        // The intent's own extras are merged into sentStore first, and then everything is written
        // back, so sent extras replace same-named intent extras and the flag word goes out under
        // KEY_SEND.
        if (sentStore.flags != 0) {
            sentStore.mergeExtras(intent.extras)
            sentStore.applyExtras(intent)
            intent.putExtra(KEY_SEND, sentStore.flags)
        }
        if (transmitFlags != 0) {
            intent.putExtra(KEY_TRANSMIT, transmitFlags)
        }
        if (transmitKeys.isNotEmpty()) {
            intent.putExtra(KEY_TRANSMIT_KEYS, transmitKeys.toTypedArray())
        }
    }

    fun hasReceivedFlag(flag: Int): Boolean {
        return receivedStore.hasFlag(flag)
    }

    fun getReceivedLong(key: String): Long? {
        return receivedStore.getLong(key)
    }

    fun getReceivedString(key: String): String? {
        return receivedStore.getString(key)
    }

    private fun readIncoming(bundle: Bundle) {
        // Works on a copy, so the caller's bundle stays unchanged; control keys are taken out so
        // they don't end up in receivedStore's extras.
        val tmp = Bundle(bundle)
        if (tmp.containsKey(KEY_SEND)) {
            receivedStore.addFlags(tmp.getInt(KEY_SEND, 0))
            tmp.remove(KEY_SEND)
        }
        if (tmp.containsKey(KEY_TRANSMIT)) {
            // Incoming transmit flags build up in transmitFlags, so they are sent on again, and
            // they also count as received flags.
            transmitFlags = transmitFlags or tmp.getInt(KEY_TRANSMIT, 0)
            receivedStore.addFlags(transmitFlags)
            tmp.remove(KEY_TRANSMIT)
        }
        if (tmp.containsKey(KEY_TRANSMIT_KEYS)) {
            val array: Array<String>? = tmp.getStringArray(KEY_TRANSMIT_KEYS)
            array?.forEach { transmitKeys.add(it) }
            tmp.remove(KEY_TRANSMIT_KEYS)
        }

        // After the control keys are removed, every remaining extra goes to receivedStore; only
        // entries named in transmitKeys are then copied into sentStore. The key set is copied
        // first because tmp is changed inside the loop.
        receivedStore.mergeExtras(tmp)
        // 只保留需要继续传递的数据
        HashSet(tmp.keySet()).forEach {
            if (!transmitKeys.contains(it)) {
                tmp.remove(it)
            }
        }
        if (!tmp.isEmpty) {
            sentStore.mergeExtras(tmp)
        }
    }

    fun removeSendExtra(name: String) {
        sentStore.removeExtra(name)
        transmitKeys.remove(name)
    }

    open fun launchForResult(intent: Intent, enterAnim: Boolean) {
        val now = System.currentTimeMillis()
        // For example, a launch at 5000 ms sets this to 6000, so a second call at 5500 returns
        // without launching.
        if (lastLaunchTime > now) {
            return
        }
        // 1秒内不重复跳转
        lastLaunchTime = now + 1000
        applyToIntent(intent)
        // Reset after applyToIntent, so the send data goes with this launch only.
        resetTransmit()

        startActivityForResult(intent, REQUEST_FROM_SELF)
        if (enterAnim) {
            overridePendingTransition(inAnims[0], inAnims[1])
        } else {
            overridePendingTransition(outAnims[0], outAnims[1])
        }
    }

    open fun launchClassForResult(activityClass: Class<*>, enterAnim: Boolean = true) {
        launchForResult(Intent(this, activityClass), enterAnim)
    }

    open fun launchIntent(intent: Intent, enterAnim: Boolean) {
        val now = System.currentTimeMillis()
        if (lastLaunchTime > now) {
            return
        }
        lastLaunchTime = now + 1000
        applyToIntent(intent)
        resetTransmit()
        startActivity(intent)
        if (enterAnim) {
            overridePendingTransition(inAnims[0], inAnims[1])
        } else {
            overridePendingTransition(outAnims[0], outAnims[1])
        }
    }

    open fun launchClass(activityClass: Class<*>, enterAnim: Boolean = true) {
        launchIntent(Intent(this, activityClass), enterAnim)
    }

    /**
     * The result code is the flag word itself, for example 0x20000000 when only extras were put,
     * so the receiver treats any code other than RESULT_OK or RESULT_CANCELED as carrying data.
     */
    override fun finish() {
        if (sentStore.flags != 0) {
            val intent = Intent()
            applyToIntent(intent)
            setResult(sentStore.flags, intent)
        }
        super.finish()
        overridePendingTransition(outAnims[0], outAnims[1])
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        lastLaunchTime = 0

        // Only results for REQUEST_FROM_SELF or codes in pendingCodes are handled here. For these,
        // receivedStore is cleared even when no data came back, and both callbacks always run.
        if (pendingCodes.contains(requestCode) || requestCode == REQUEST_FROM_SELF) {
            receivedStore.clear()
            pendingCodes.remove(requestCode)
            // RESULT_OK and RESULT_CANCELED are skipped because a data-carrying result uses the
            // nonzero flag word as its code.
            if (resultCode != RESULT_CANCELED && resultCode != RESULT_OK) {
                data?.extras?.let {
                    readIncoming(it)
                }
            }
            onReceiveTransmit()
            onTransmitReady()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        if (sentStore.flags != 0) {
            val intent = Intent()
            applyToIntent(intent)
            setResult(sentStore.flags, intent)
        }
        super.onBackPressed()
        overridePendingTransition(outAnims[0], outAnims[1])
    }

    /**
     * The intent is read before super.onCreate, so received data is ready while subclass onCreate
     * code runs; the callbacks are not called here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        intent?.extras?.let {
            readIncoming(it)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        lastLaunchTime = 0
        // Received data is cleared and read again only when the new intent has extras, but both
        // callbacks fire either way.
        intent.extras?.let {
            receivedStore.clear()
            readIncoming(it)
        }
        onReceiveTransmit()
        onTransmitReady()
    }

    /**
     * With transmit true, the key is also sent in the transmitKeys list, so the next activity
     * forwards this extra once more.
     */
    fun putSendExtra(name: String, transmit: Boolean, boolValue: Boolean? = null, intValue: Int? = null, longValue: Long? = null, floatValue: Float? = null, stringValue: String? = null) {
        sentStore.putExtra(name, boolValue, intValue, longValue, floatValue, stringValue)
        if (transmit) {
            transmitKeys.add(name)
        }
    }

    fun addSendFlag(flag: Int, transmit: Boolean = false) {
        sentStore.addFlags(flag)
        if (transmit) {
            transmitFlags = transmitFlags or flag
        }
    }

    fun resetTransmit() {
        transmitKeys.clear()
        transmitFlags = 0
        sentStore.clear()
    }

    fun finishAndTransmit() {
        // The 0x40000000 flag makes the flag word nonzero, so the result is always set.
        // super.finish() skips this class's finish(), so no second result or exit animation is
        // applied.
        addSendFlag(0x40000000)
        val intent = Intent()
        applyToIntent(intent)
        setResult(sentStore.flags, intent)
        super.finish()
    }

    companion object TransmitCompanion {
        /**
         * Each registration returns null when "curActivity" is not a TransmitActivity. While
         * "activityPausing" is true, receivedFlags reports the flags being sent rather than those
         * received.
         */
        init {
            KeyValueStore.register("receivedFlags", ComputedValue { _ ->
                (KeyValueStore.get("curActivity") as? TransmitActivity)?.let {
                    if (KeyValueStore.getBoolean("activityPausing")) {
                        it.sentStore.flags
                    } else {
                        it.receivedStore.flags
                    }
                }
            })
            KeyValueStore.register("sendFlags", ComputedValue { _ ->
                (KeyValueStore.get("curActivity") as? TransmitActivity)?.let {
                    it.sentStore.flags
                }
            })
        }

        private const val KEY_SEND = "sendCode"
        private const val KEY_TRANSMIT = "transmitCode"
        private const val KEY_TRANSMIT_KEYS = "transmitKeys"
        /**
         * Request code used by launchForResult and matched in onActivityResult.
         */
        private const val REQUEST_FROM_SELF = 10086

        private val pendingCodes = ArrayList<Int>()
    }
}
