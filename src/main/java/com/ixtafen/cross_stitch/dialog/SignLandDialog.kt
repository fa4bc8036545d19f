/*
 * Shows a landscape daily sign-in pad of five day cards, built from the streak stored in
 * GlobalVar. init runs initSignData first to fill dates, coins and states, and initLandscapeLayout
 * then copies them onto the cards. The receive button calls startSign, which may play a rewarded
 * or interstitial ad before handleSignSuccess records the sign-in and grants coins. The card views
 * and the ad callbacks drive the remaining steps through mHandler messages handled in
 * handleMessage. onDialogDismiss drops pending reward and animation messages.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.ixtafen.base.billing.Billing
import com.ixtafen.cross_stitch.GlobalVar
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.activity.MainActivity
import com.ixtafen.cross_stitch.databinding.DialogSignLandBinding
import com.ixtafen.cross_stitch.helper.GainLocation
import com.ixtafen.cross_stitch.helper.InterstitialLocation
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.cross_stitch.helper.NotificationHelper
import com.ixtafen.cross_stitch.helper.RewardVideo
import com.ixtafen.cross_stitch.remote_config.DailyBonus
import com.ixtafen.cross_stitch.widget.SignCardItemView
import com.ixtafen.util.DateUtil

class SignLandDialog(private val ctx: Context) :
    DFBaseAlertDialog(ctx), Handler.Callback {

    private val mBinding = DialogSignLandBinding.inflate(layoutInflater)

    /**
     * Card for today, set only when today was unsigned at build time; the animated path of signed
     * calls its onSign.
     */
    private var todayView: SignDialog.OnSignListener? = null
    /**
     * Card for the day after today; it stays null when tomorrow falls outside the five shown days,
     * and message 2 then dismisses the dialog instead.
     */
    private var tomorrowView: SignDialog.OnSignListener? = null
    /**
     * Per-card label, coin reward and state code, indexed 0..4 to match card positions and filled
     * by initSignData.
     */
    private val dates: Array<String> = Array(5) { "" }
    private val coins: IntArray = IntArray(5) { 80 }
    private val states: IntArray = IntArray(5)
    private var todayPos = 0
    /**
     * Day number from DateUtil.getTodayNum, compared with GlobalVar.lastSignDate and stored into
     * it.
     */
    private var signDate = 0
    /**
     * True while today is not yet signed; handleSignSuccess clears it.
     */
    private var unsign = false
    private var signCoins = 80
    /**
     * True while a rewarded ad is playing; both dialog buttons ignore clicks until the ad callback
     * resets it.
     */
    private var loading = false
    private var watchAdSuccess = false

    private val mHandler = Handler(Looper.getMainLooper(), this)

    init {
        initSignData()


        val content = mBinding.content
        // The pad is 242 dp tall, converted to pixels with GlobalVar.density, e.g. 726 px at
        // density 3.
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (GlobalVar.density * 242).toInt())
            .apply { gravity = Gravity.CENTER_HORIZONTAL }
        LayoutInflater.from(ctx).inflate(R.layout.sign_pad_layout, null).let {
            content.addView(it, lp)
            initLandscapeLayout(it as LinearLayout)
        }
        setContentView(mBinding.root)
        // The receive button exists only while today is still unsigned.
        if (unsign) {
            setPositiveButton(R.string.receive, null)
        }
        setNegativeButton(R.string.cancel, null)
    }

    private fun initLandscapeLayout(linearLayout: LinearLayout) {
        val l1 = linearLayout.findViewById<LinearLayout>(R.id.linear_1)
        val l2 = linearLayout.findViewById<LinearLayout>(R.id.linear_2)
        // A zero-width spacer with weight 1; together with the one added after the loop it splits
        // the second row's spare width on both sides of its two cards.
        View(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(
                0, 1
            ).apply { weight = 1f }
        }.let { l2.addView(it) }

        for (i in 0 until 5) {
            val cardItemView = LayoutInflater.from(ctx).inflate(
                R.layout.item_daily_sign_land, linearLayout, false
            ) as SignCardItemView
            cardItemView.initView()
            cardItemView.setCoinsText(coins[i].toString())
            cardItemView.setDateText(dates[i])
            cardItemView.setState(states[i])
            // Cards 0-2 go in the first row, and cards 3-4 go between the spacers in the second.
            if (i < 3) {
                l1.addView(cardItemView)
            } else {
                l2.addView(cardItemView)
            }
            // Only today's and tomorrow's cards get the handler, so only they can post messages
            // back to handleMessage.
            if (unsign) {
                if (i == todayPos) {
                    todayView = cardItemView
                    cardItemView.setHandler(mHandler)
                    // The ad badge shows when ads are enabled and a rewarded or an interstitial
                    // daily-bonus ad is available, the same order that startSign tries.
                    if (!Billing.isNoAd()) {
                        if (RewardVideo.DAILY_BONUS.hasAd()) {
                            cardItemView.showAD()
                        } else if (InterstitialLocation.DAILY_BONUS.hasAd(false)) {
                            cardItemView.showAD()
                        }
                    }
                } else if (i == todayPos + 1) {
                    tomorrowView = cardItemView
                    cardItemView.setHandler(mHandler)
                }
            }
        }

        View(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(
                0, 1
            ).apply { weight = 1f }
        }.let { l2.addView(it) }
    }

    private fun initSignData() {
        signDate = DateUtil.getTodayNum(ctx)
        // This is computed before the clamp below, so a stored date in the future leaves unsign
        // false.
        unsign = signDate > GlobalVar.lastSignDate.value
        // A stored date more than one day ahead is pulled back to tomorrow's number, e.g. today
        // 100 and stored 105 becomes 101.
        if (GlobalVar.lastSignDate.value - signDate > 1) {
            GlobalVar.lastSignDate.value = signDate + 1
        }
        //连续签到，断签后回到第1天
        if (signDate - GlobalVar.lastSignDate.value > 1) {
            GlobalVar.signTimes.value = 0
        }
        val used = GlobalVar.signTimes.value
        // Windows start at day 1, 5, 9 and so on, and each overlaps the next by one day: signTimes
        // 0..4 gives 1 (Kotlin truncates -1/4 to 0), 5..8 gives 5, 9..12 gives 9.
        val numStart = (used - 1) / 4 * 4 + 1
        for (i in 0 until 5) {
            // DailyBonus is indexed from zero, so day numStart + i reads index numStart + i - 1.
            coins[i] = DailyBonus.getCoins(numStart + i - 1)
            when {
                // Days already counted in signTimes get state 3 and later days get 4; the today
                // and tomorrow branches below may then override these.
                numStart + i <= GlobalVar.signTimes.value -> {
                    states[i] = 3
                }
                else -> {
                    states[i] = 4
                }
            }
            // Today is the next day to sign when unsigned, else the last signed day; e.g. unsigned
            // with signTimes 4 puts today at day 5, index 4, and day 6 is not shown, so
            // tomorrowView stays null.
            if (numStart + i == GlobalVar.signTimes.value + if (unsign) 1 else 0) {
                dates[i] = ctx.getString(R.string.today)
                if (unsign) {
                    states[i] = 1
                    signCoins = coins[i]
                    todayPos = i
                }
            } else if (numStart + i == GlobalVar.signTimes.value + if (unsign) 2 else 1) {
                dates[i] = ctx.getString(R.string.tomorrow)
                if (!unsign) {
                    states[i] = 2
                }
            } else {
                // All other days show the R.string.day format with their day number.
                dates[i] = String.format(ctx.getString(R.string.day), numStart + i)
            }
        }
    }

    /**
     * Both paths first call lockView on the content; with animation, today's card runs onSign, and
     * without it the dialog is dismissed directly.
     */
    private fun signed(animation: Boolean) {
        mBinding.content.lockView()
        if (animation) {
            todayView?.onSign()
        } else {
            val dialogFragment = instance.showingDialogFragment
            dialogFragment?.dismissOnShowing()
        }
    }

    /**
     * The positive click is wired only when unsigned; both buttons ignore clicks while loading, so
     * the dialog cannot be closed or signed twice during a rewarded ad.
     */
    override fun changeButtonState(dialog: AlertDialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
            if (unsign) {
                setTextColor(ctx.resources.getColor(R.color.dialog_posi))
                typeface = Typeface.DEFAULT_BOLD
                setOnClickListener {
                    if (!loading) {
                        startSign()
                    }
                }
            }
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.apply {
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.BLACK)
            setOnClickListener {
                if (!loading) {
                    this@SignLandDialog.dismiss()
                }
            }
        }
    }

    /**
     * Tries a rewarded ad, then an interstitial, then signs without an ad; with the no-ad purchase
     * it signs directly. Each path runs handleSignSuccess before signed(true).
     */
    private fun startSign() {
        val dialogFragment = instance.showingDialogFragment
        val noAd = Billing.isNoAd()
        if (!noAd) {
            // showAd returns true when the ad starts; its lambda gets whether the ad was watched,
            // restores cancelability and, only on success, queues the reward (7) and then the
            // animation (1) 200 ms later.
            if (RewardVideo.DAILY_BONUS.showAd {
                    loading = false
                    mHandler.post {
                        dialogFragment?.let {
                            it.dialog?.setCanceledOnTouchOutside(true)
                            it.dialog?.setCancelable(true)
                        }
                    }
                    if (it) {
                        mHandler.sendEmptyMessage(7)
                        mHandler.sendEmptyMessageDelayed(1, 200)
                    }
                }) {
                // While the ad plays, the dialog cannot be cancelled by touch outside or back.
                loading = true
                watchAdSuccess = false
                dialogFragment?.dialog?.setCanceledOnTouchOutside(false)
                dialogFragment?.dialog?.setCancelable(false)
            } else if (!noAd && InterstitialLocation.DAILY_BONUS.showAd(ctx) {
                    loading = false
                }) {
                // On the interstitial path the reward is queued at once, without waiting for the
                // ad's callback.
                watchAdSuccess = true
                mHandler.sendEmptyMessage(7)
                mHandler.sendEmptyMessageDelayed(1, 200)
            } else {
                // No ad could be shown, so the sign-in goes ahead without one.
                handleSignSuccess()
                signed(true)
                watchAdSuccess = true
            }
        } else {
            handleSignSuccess()
            signed(true)
            watchAdSuccess = true
        }
    }

    override fun getInstance() = SignDialog.getInstance()

    override fun handleMessage(msg: Message): Boolean {
        // Message ids are shared with the card views that receive mHandler
        when (msg.what) {
            1 -> signed(true)
            7 -> handleSignSuccess()
            4 -> {
                val dialogFragment = instance.showingDialogFragment
                dialogFragment?.dismissOnShowing()
            }
            5 -> {
                val dialogFragment = instance.showingDialogFragment
                dialogFragment?.let {
                    it.dialog?.setCanceledOnTouchOutside(true)
                    it.dialog?.setCancelable(true)
                }
            }
            6 -> signed(false)
            2 -> {
                // A local copy lets the nullable field smart-cast.
                val tomorrowView = tomorrowView
                // With no tomorrow card there is nothing to animate, so the dialog is dismissed
                // through message 4.
                if (tomorrowView == null) {
                    mHandler.sendEmptyMessage(4)
                } else {
                    tomorrowView.onSign()
                }
            }
        }
        // Every message, including unknown ids, is reported as handled.
        return true
    }

    /**
     * Records today's sign-in: it hides the receive button, increments signTimes, stores today's
     * number as lastSignDate and grants signCoins coins.
     */
    fun handleSignSuccess() {
        unsign = false
        val dialogFragment = instance.showingDialogFragment
        (dialogFragment?.dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.apply { visibility = View.GONE }
        GlobalVar.signTimes.value = GlobalVar.signTimes.value + 1
        GlobalVar.lastSignDate.value = signDate
        Item.COIN.gain(GainLocation.DAILY_SIGN, signCoins)
        // When shown from MainActivity, the notification permission check runs after the dialog
        // closes; this replaces any earlier onDialogDismissListener.
        if (ctx is MainActivity) {
            onDialogDismissListener = object : DFDismissListener {
                override fun onDismiss(forRebuild: Boolean, dialog: DialogInterface) {
                    NotificationHelper.checkPermission(ctx, 1)
                }
            }
        }
    }

    override fun onDialogDismiss(forRebuild: Boolean, dialog: DialogInterface) {
        // Drops still-queued reward and animation messages so they do not run after the dialog
        // closes.
        mHandler.removeMessages(7)
        mHandler.removeMessages(1)
        super.onDialogDismiss(forRebuild, dialog)
    }

}
