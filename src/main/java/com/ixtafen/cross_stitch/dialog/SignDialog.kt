/*
 * Runs the daily sign-in dialog, which shows five day rows with coin rewards and lets the user
 * claim today's coins once per day. initSignData works out which five days to show, what each row
 * pays and what state each row is in, using the stored sign count and last sign date. Claiming may
 * first show a rewarded video or an interstitial ad. After that, handleSignSuccess updates the
 * stored values and grants the coins. Messages on mHandler then chain the row animations: today,
 * then tomorrow, or a slide to the next block of days when today was the last row.
 */
package com.ixtafen.cross_stitch.dialog

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.ixtafen.base.billing.Billing
import com.ixtafen.cross_stitch.GlobalVar
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.activity.MainActivity
import com.ixtafen.cross_stitch.databinding.DialogSignBinding
import com.ixtafen.cross_stitch.helper.GainLocation
import com.ixtafen.cross_stitch.helper.InterstitialLocation
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.cross_stitch.helper.NotificationHelper
import com.ixtafen.cross_stitch.helper.RewardVideo
import com.ixtafen.cross_stitch.remote_config.DailyBonus
import com.ixtafen.cross_stitch.widget.SignItemView
import com.ixtafen.dialog.StateDialogFragment
import com.ixtafen.event.EwEventSDK
import com.ixtafen.util.DateUtil

/**
 * Also acts as the callback for its own main-looper handler, so item views, ad callbacks and
 * delayed steps all reach handleMessage on the main thread.
 */
class SignDialog(private val ctx: Context) : DFBaseAlertDialog(ctx), Handler.Callback {
    companion object {
        const val SIGNED = 1
        const val TODAY_ANIMATOR_END = 2
        const val TOMORROW_ANIMATOR_END = 3
        const val DISMISS = 4
        const val CANCELED_ON_TOUCH_OUTSIDE = 5
        const val CLICK_AD = 6
        const val SIGN_SUCCESS = 7

        /**
         * Builds SignDialog in portrait and SignLandDialog in any other orientation, casting the
         * context to FragmentActivity.
         */
        val instance = StateDialogFragment.Instance("SignDialogTag", 4) { context ->
            if(context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                SignDialog(context as FragmentActivity)
            } else {
                SignLandDialog(context as FragmentActivity)
            }
        }
    }

    /**
     * Only set when today can still be claimed; tomorrowView stays null when today is the fifth
     * row.
     */
    private var todayView: OnSignListener? = null
    private var tomorrowView: OnSignListener? = null
    private val mBinding: DialogSignBinding = DialogSignBinding.inflate(layoutInflater)

    private var todayPos = 0

    /**
     * unsign is true while today has not been claimed; loading is true while a rewarded video is
     * showing and blocks both buttons.
     */
    private var unsign = false
    private var loading = false

    private val mLinearLayout = LinearLayout(ctx)
    private var signDate  = 0//当天日期dayNum
    private val dates = Array(5) { "" }
    private val coins = IntArray(5) { 80 }
    private val states = IntArray(5)//0不可点击，1可点击签到，2签到后下一个模拟判断，3已签到，4不可签到状态
    /**
     * Replaced by today's row reward in initSignData whenever today is unclaimed.
     */
    private var signCoins = coins[0]

    private var watchAdSuccess = false

    private val mHandler = Handler(Looper.getMainLooper(), this)

    init {
        initSignData()
        // The row list has a fixed height of 242 dp converted to pixels with the stored screen
        // density.
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            (242 * GlobalVar.density).toInt()
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            mLinearLayout.layoutParams = this
        }

        mLinearLayout.gravity = Gravity.CENTER_HORIZONTAL
        mLinearLayout.orientation = LinearLayout.VERTICAL

        mBinding.content.addView(mLinearLayout)

        initPortraitLayout(mLinearLayout)


        setContentView(mBinding.root)
        // The receive button is only added when there is something to claim; changeButtonState
        // wires it.
        if (unsign) {
            setPositiveButton(R.string.receive, null)
        }
        setNegativeButton(R.string.cancel, null)
    }

    @SuppressLint("InflateParams")
    private fun initPortraitLayout(linearLayout: LinearLayout) {
        for (i in 0..4) {
            val view = LayoutInflater.from(ctx).inflate(R.layout.item_daily_sign, null) as SignItemView
            view.initView()
            view.setCoinsText("" + coins[i])
            view.setDateText(dates[i])
            view.setState(states[i])
            linearLayout.addView(view)
            // Only today's row and the next row get the handler, so only they can take part in the
            // sign animation chain.
            if (unsign) {
                //今天，1可点击签到
                if(i == todayPos){
                    todayView = view
                    view.setHandler(mHandler)
                    // Today's row shows an ad marker only when ads are enabled and either a
                    // rewarded video or an interstitial is ready.
                    if (!Billing.isNoAd) {
                        if (RewardVideo.DAILY_BONUS.hasAd()) {
                            view.showAD()
                        } else if (InterstitialLocation.DAILY_BONUS.hasAd( false)) {
                            view.showAD()
                        }
                    }
                    // Skips the tomorrow check, since a row cannot be both today and tomorrow.
                    continue
                }
                //明天
                if (i == todayPos + 1) {
                    tomorrowView = view
                    view.setHandler(mHandler)
                }
            }
        }
    }

    private fun initSignData() {
        // Works on day numbers from DateUtil, where a gap of 1 means consecutive days.
        signDate = DateUtil.getTodayNum(ctx)
        unsign = signDate > GlobalVar.lastSignDate.value
        // A stored date more than one day after today is pulled back to tomorrow, so today counts
        // as already claimed.
        if (GlobalVar.lastSignDate.value - signDate > 1) {
            GlobalVar.lastSignDate.value = signDate + 1
        }

        // Missing at least one whole day resets the streak to zero.
        if (signDate - GlobalVar.lastSignDate.value > 1) {
            GlobalVar.signTimes.value = 0
        }

        // Picks the first day of a five-row window, and windows start at 1, 5, 9 and so on.
        // Kotlin's integer division truncates toward zero, so a sign count of 0 gives (-1)/4 = 0
        // and a start of 1. A count of 5 gives 4/4*4+1 = 5, so the rows show days 5 to 9. Each
        // window's last day is also the next window's first.
        var rangeNum = (GlobalVar.signTimes.value - 1) / 4 * 4 + 1

        for (i in 0..4) {
            // DailyBonus is indexed from zero, so day n uses index n-1.
            coins[i] = DailyBonus.getCoins(rangeNum + i - 1)
            if (rangeNum + i <= GlobalVar.signTimes.value) {
                states[i] = 3
            } else {
                states[i] = 4
            }
            // The today row is the next day when unclaimed and the last claimed day when already
            // claimed. For example, with a count of 5 and unsign true, day 6 (row 1) is today.
            if (rangeNum + i == GlobalVar.signTimes.value + if(unsign) 1 else 0) {
                dates[i] = ctx.getString(R.string.today)
                if (unsign) {
                    states[i] = 1
                    signCoins = coins[i]
                    todayPos = i
                }
            } else if (rangeNum + i == GlobalVar.signTimes.value + if(unsign) 2 else 1) {
                dates[i] = ctx.getString(R.string.tomorrow)
                if (!unsign) {
                    states[i] = 2
                }
            } else {
                dates[i] = String.format(ctx.getString(R.string.day), rangeNum + i)
            }
        }
    }

    /**
     * With animation, locks the content and plays today's row sign effect; without it, closes the
     * showing dialog.
     */
    private fun signed(animation:Boolean){
        mBinding.content.lockView()
        if(animation) todayView?.onSign()
        else getInstance().showingDialogFragment?.dismissOnShowing()
    }

    /**
     * Tries a rewarded video first, then an interstitial, and with no ad it claims at once. Ads
     * are skipped entirely for users with Billing.isNoAd.
     */
    private fun startSign() {
        val dialog = getInstance().showingDialogFragment

        fun restoreCancelable(dialog:StateDialogFragment?){
            dialog?.dialog?.setCanceledOnTouchOutside(true)
            dialog?.dialog?.setCancelable(true)
        }

        // While the video runs, the dialog can't be cancelled. The callback reopens it through the
        // handler and claims only when the callback reports true.
        if (!Billing.isNoAd && RewardVideo.DAILY_BONUS.showAd {
                loading = false
                mHandler.post {
                    restoreCancelable(dialog)
                }
                if (it) {
                    // SIGN_SUCCESS updates the stored values first, and SIGNED starts the row
                    // animation 200 ms later.
                    mHandler.sendEmptyMessage(SIGN_SUCCESS)
                    mHandler.sendEmptyMessageDelayed(SIGNED, 200L)
                }
            }) {
            loading = true
            watchAdSuccess = false
            dialog?.dialog?.setCanceledOnTouchOutside(false)
            dialog?.dialog?.setCancelable(false)
        } else {
            // When an interstitial is shown, the claim is queued right away, and loading stays
            // false, so the buttons are not blocked.
            if (!Billing.isNoAd && InterstitialLocation.DAILY_BONUS.showAd(ctx) {
                    loading = false
                }){
                watchAdSuccess = true

                mHandler.sendEmptyMessage(SIGN_SUCCESS)
                mHandler.sendEmptyMessageDelayed(SIGNED, 200L)
            } else {
                // Without any ad, the values are updated before the animation starts, matching the
                // ad paths.
                handleSignSuccess()
                signed(true)
                watchAdSuccess = true
            }
        }
    }

    /**
     * Clears unsign and hides the receive button so the same day can't be claimed twice.
     */
    private fun handleSignSuccess() {
        getInstance().showingDialogFragment.let{
            unsign = false
            val dialg = it?.dialog
            if(dialg is AlertDialog){
                dialg.getButton(AlertDialog.BUTTON_POSITIVE)?.visibility = View.GONE
            }
        }


        GlobalVar.signTimes.value = GlobalVar.signTimes.value + 1
        GlobalVar.lastSignDate.value = signDate
        Item.COIN.gain(GainLocation.DAILY_SIGN, signCoins)
        EwEventSDK.getUMENG().logEvent(ctx, "daily_bonus")
        // When the host is MainActivity, the notification permission check runs after the dialog
        // closes.
        if (ctx is MainActivity) setOnDialogDismissListener(object : DFDismissListener {
            override fun onDismiss(forRebuild: Boolean, dialog: DialogInterface) {
                NotificationHelper.checkPermission(ctx as MainActivity, 1)
            }
        })
    }

    /**
     * Called once today's row was the last row. Recomputing with the new count moves the window
     * forward, so rows 1 to 4 of the new window are appended.
     */
    private fun updateSignList(){
        initSignData()
        for(i in 1..4){
            val view = LayoutInflater.from(ctx).inflate(R.layout.item_daily_sign, null) as SignItemView
            view.initView()
            view.setCoinsText("" + coins[i])
            view.setDateText(dates[i])
            view.setState(states[i])
            mLinearLayout.addView(view)
        }

        // The old fifth row is the new window's first row. Shifting every child up by its top
        // brings that row to the top of the list.
        val height =
         -mLinearLayout.getChildAt(4).top

        // Slide all items up until the fifth one reaches the top
        ValueAnimator.ofFloat(0f,1f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                val offset = value * height
                for (i in 0 until mLinearLayout.childCount) {
                    mLinearLayout.getChildAt(i).translationY = offset
                }
            }
            duration = 500
            start()
        }
    }
    interface OnSignListener{
        fun onSign()
    }

    /**
     * The receive button is only styled and wired while today is unclaimed.
     */
    override fun changeButtonState(dialog: AlertDialog) {
        val posiButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        if (unsign && posiButton!=null) {
            posiButton.setTextColor(ctx.resources.getColor(R.color.dialog_posi))
            posiButton.setTypeface(Typeface.DEFAULT_BOLD)
            posiButton.setOnClickListener {
                // Ignoring taps while loading stops a second ad or claim from starting while the
                // video is up.
                if (!loading){
                    startSign()
                }
            }
        }
        val negaButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        negaButton?.setTypeface(Typeface.DEFAULT_BOLD)
        negaButton?.setTextColor(0xFF000000.toInt())
        negaButton?.setOnClickListener {
            // Cancel also does nothing while a rewarded video is loading or showing.
            if (!loading) dismiss()
        }
    }

    override fun getInstance(): StateDialogFragment.Instance {
        return instance
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            SIGNED -> {
                signed(true)
            }
            // Today's animation hands over to tomorrow's row. With no tomorrow row, the list
            // slides to the next five days instead.
            TODAY_ANIMATOR_END -> {
                tomorrowView.let {
                    if(it==null) updateSignList()
                    else it.onSign()
                }

            }
            DISMISS -> getInstance().showingDialogFragment?.dismissOnShowing()
            CANCELED_ON_TOUCH_OUTSIDE -> {
                val dialog = getInstance().showingDialogFragment
                dialog?.dialog?.setCanceledOnTouchOutside(true)
                dialog?.dialog?.setCancelable(true)
            }
            // Closes the dialog without playing the sign animation.
            CLICK_AD -> signed(false)
            SIGN_SUCCESS -> handleSignSuccess()
        }
        return true
    }

    /**
     * Drops queued claim and animation messages so they can't run after the dialog has closed.
     */
    override fun onDialogDismiss(forRebuild: Boolean, dialog: DialogInterface) {
        mHandler.removeMessages(SIGN_SUCCESS)
        mHandler.removeMessages(SIGNED)
        super.onDialogDismiss(forRebuild, dialog)
    }
}
