/*
 * Daily check-in dialog that shows five reward cards, lets the user claim today's coins once per
 * server day, and records the streak in AppSettings. In init, computeDays runs first and fills the
 * label, coin and state arrays plus canClaim and todayIndex; buildSignCards then reads them to
 * create the cards and hand the handler to the today and tomorrow cards. A claim goes through
 * showRewardAd, which picks a rewarded video, an interstitial or a direct grant. Main-looper
 * handler messages then order the reward grant and the card animation, and grantReward writes
 * signTimes and signDate and adds pendingCoins.
 */
package app.dialog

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
import app.binding.DialogSignLandBinding
import app.config.DailyBonusConfig
import app.billing.BillingFacade
import manager.NotificationPermissionHelper
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.activity.MainActivity
import com.ixtafen.cross_stitch.helper.GainLocation
import com.ixtafen.cross_stitch.helper.InterstitialLocation
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.cross_stitch.helper.RewardVideo
import com.ixtafen.cross_stitch.widget.SignCardItemView
import com.ixtafen.dialog.DialogHostFragment
import com.ixtafen.util.TimeUtils
import com.inapp.cross.stitch.R

class DailySignDialog2(private val ctx: Context) : BaseDialogBuilder2(ctx), Handler.Callback {

    private val binding = DialogSignLandBinding.inflate(inflater)
    private val dayLabels = Array(5) { "" }
    private val coinRewards = IntArray(5) { 80 }
    private val cardStates = IntArray(5)
    /**
     * These are the coins grantReward adds. The value stays 80 unless computeDays finds a
     * claimable day and copies that card's reward.
     */
    private var pendingCoins = 80

    private var dailyCard: DailySignDialog.SignItemCallback? = null
    private var tomorrowCard: DailySignDialog.SignItemCallback? = null
    private val handler = Handler(Looper.getMainLooper(), this)

    private var canClaim = false
    private var todayIndex = 0
    private var serverDay = 0
    /**
     * True while a rewarded video is playing; both buttons ignore clicks until onRewardResult
     * clears it.
     */
    private var adPending = false
    private var adShown = false

    companion object {
        private const val MSG_SELECT_DAILY = 1
        private const val MSG_SELECT_TOMORROW = 2
        private const val MSG_RESET_CANCEL = 4
        private const val MSG_RESTORE_BUTTONS = 5
        private const val MSG_FINISH = 6
        private const val MSG_AFTER_INTERSTITIAL = 7
    }

    init {
        computeDays()
        buildSignCards()
        setDialogView(binding.root)
        setupPositiveButton()
        setNegativeButton(R.string.cancel, null)
    }

    private fun buildSignCards() {
        val container = binding.content
        val screenDensity = AppSettings.getScreenDensity()
        // The card area is full width and 242 dp tall (242 times the screen density), centred
        // horizontally.
        val params = FrameLayout.LayoutParams(-1, (242 * screenDensity).toInt()).apply { gravity = Gravity.CENTER_HORIZONTAL }
        val signView = LayoutInflater.from(ctx).inflate(R.layout.sign_pad_layout, null as ViewGroup?) as LinearLayout
        container.addView(signView, params)

        val row1 = signView.findViewById<LinearLayout>(R.id.linear_1)!!
        val row2 = signView.findViewById<LinearLayout>(R.id.linear_2)!!
        // Weighted empty views on both sides of row2 centre its two cards; the matching one is
        // added after the loop.
        row2.addView(View(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(0, 1).apply { weight = 1f }
        })

        for (i in 0 until 5) {
            // Card view for day i
            val cardView = (LayoutInflater.from(ctx)
                .inflate(R.layout.item_daily_sign_land, signView, false) as SignCardItemView).apply {
                bindViews()
                setCoinsText("${coinRewards[i]}")
                setDateText(dayLabels[i])
                setState(cardStates[i])
            }

            // Cards 0 to 2 go in the first row, cards 3 and 4 in the second.
            if (i < 3) row1.addView(cardView) else row2.addView(cardView)

            // The today and tomorrow cards get the handler only when a claim is open. When today
            // is card 4, todayIndex + 1 is 5, so no tomorrow card is set.
            if (canClaim) {
                when (i) {
                    todayIndex -> {
                        dailyCard = cardView
                        cardView.setHandler(handler)
                        // The reward icon is shown only to non-subscribers, and only if a rewarded
                        // video or an interstitial is available.
                        if (!BillingFacade.isSubscribed) {
                            if(RewardVideo.DAILY_BONUS.hasAd()) cardView.setRewardIcon()
                            else if(InterstitialLocation.DAILY_BONUS.hasAd(false)) cardView.setRewardIcon()
                        }
                    }
                    todayIndex + 1 -> {
                        tomorrowCard = cardView
                        cardView.setHandler(handler)
                    }
                }
            }
        }
        row2.addView(View(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(0, 1).apply { weight = 1f }
        })
    }

    private fun computeDays() {
        serverDay = TimeUtils.getDay(ctx)
        // canClaim is computed before the clamp below, so a stored date ahead of the server day
        // keeps canClaim false.
        canClaim = serverDay > AppSettings.signDate.get()
        // A stored date more than one day ahead is pulled back to serverDay + 1. For example,
        // signDate 20 with serverDay 15 becomes 16.
        if (AppSettings.signDate.get() - serverDay > 1) {
            AppSettings.signDate.set(serverDay + 1)
        }
        // Missing a day restarts the streak: signDate 10 with serverDay 12 sets signTimes to 0.
        // This check reads signDate after the clamp above.
        if (serverDay - AppSettings.signDate.get() > 1) {
            AppSettings.signTimes.set(0)
        }
        val signCount = AppSettings.signTimes.get()
        // Finds the first day of the five-card window, using Kotlin integer division, which
        // truncates toward zero. signTimes 0 to 4 gives 1 (days 1 to 5), 5 to 8 gives 5 (days 5 to
        // 9), and 9 gives 9, so each window starts on the last day of the one before.
        val dayOfLoop = (signCount - 1) / 4 * 4 + 1

        // The coin index is zero-based: card i shows day dayOfLoop + i and reads getCoins at
        // dayOfLoop + i - 1.
        for (i in 0 until 5) {
            // coins for day i
            coinRewards[i] = DailyBonusConfig.instance.getCoins(dayOfLoop + i - 1)
            val dayNumber = dayOfLoop + i
            // determine completed
            if (dayNumber <= AppSettings.signTimes.get()) {
                // Days already signed get state 3 and later days get state 4; the when below may
                // overwrite these with 1 or 2.
                cardStates[i] = 3
            } else {
                cardStates[i] = 4
            }
            // today vs tomorrow vs other days
            when (dayNumber) {
                // Branches are tested in order. With a claim open, today is signTimes + 1 and gets
                // state 1; otherwise the day just signed is labelled today and keeps state 3.
                // Example: signTimes 2 with canClaim gives window days 1 to 5, todayIndex 2 and
                // pendingCoins from getCoins(2).
                AppSettings.signTimes.get() + if (canClaim) 1 else 0 -> {
                    dayLabels[i] = ctx.getString(R.string.today)
                    if (canClaim) {
                        cardStates[i] = 1
                        pendingCoins = coinRewards[i]
                        todayIndex = i
                    }
                }
                // Tomorrow is the day after today's label; it gets state 2 only when nothing is
                // claimable.
                AppSettings.signTimes.get() + if (canClaim) 2 else 1 -> {
                    dayLabels[i] = ctx.getString(R.string.tomorrow)
                    if (!canClaim) {
                        cardStates[i] = 2
                    }
                }
                else -> {
                    dayLabels[i] = String.format(ctx.getString(R.string.day), dayNumber)
                }
            }
        }
    }

    private fun setupPositiveButton() {
        // Once today is signed there is no receive button, and onCreated then leaves the positive
        // button alone.
        if (canClaim) setPositiveButton(R.string.receive, null)
    }

    override fun onDialogDismiss(positive: Boolean, dialog: DialogInterface) {
        // Removes any queued grant and today-card animation so neither runs after the dialog is
        // gone; a grant still in the queue is then not applied.
        handler.removeMessages(MSG_AFTER_INTERSTITIAL)
        handler.removeMessages(MSG_SELECT_DAILY)
        super.onDialogDismiss(positive, dialog)
    }

    override fun handleMessage(msg: Message): Boolean {

        when (msg.what) {
            MSG_SELECT_DAILY -> finishDialog(true)

            // Plays the tomorrow card's animation. If there is no tomorrow card, the dialog is
            // dismissed through MSG_RESET_CANCEL instead.
            MSG_SELECT_TOMORROW -> (tomorrowCard ?: run {
                handler.sendEmptyMessage(MSG_RESET_CANCEL); return true
            }).playStateAnimation()

            MSG_RESET_CANCEL -> getDialogType().getFragment()?.dismissSafely()

            // Lets the hosted dialog be closed again by back and by touching outside it.
            MSG_RESTORE_BUTTONS -> getDialogType().getFragment()?.dialog?.apply {
                setCanceledOnTouchOutside(true)
                setCancelable(true)
            }

            MSG_FINISH -> finishDialog(false)

            // After an ad, this message is sent at once and MSG_SELECT_DAILY follows 200 ms later,
            // so the sign data is written before the today card animates.
            MSG_AFTER_INTERSTITIAL -> grantReward()
        }
        return true
    }

    override fun onCreated(dialog: AlertDialog) {
        val posi = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        if ((canClaim) && (posi != null)) {
            posi.setTextColor(ctx.resources.getColor(R.color.dialog_posi))
            posi.typeface = Typeface.DEFAULT_BOLD
            // Setting the button's click listener directly replaces AlertDialog's own handler, so
            // the dialog does not close on click and stays open through the ad and the animation.
            posi.setOnClickListener { onPositiveClick(it) }
        }
        val nega = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        nega?.typeface = Typeface.DEFAULT_BOLD
        nega?.setTextColor(Color.BLACK)
        // The negative click is routed here as well, so cancelling is blocked while a rewarded
        // video is pending.
        nega?.setOnClickListener { onNegativeClick(it) }
    }

    private fun onPositiveClick(v: View) {
        if (adPending) return
        showRewardAd()
    }

    private fun onNegativeClick(v: View) {
        if (adPending) return
        dismiss2()
    }

    override fun getDialogType(): DialogHostFragment.DialogEntry = DailySignDialog.SIGN_DIALOG_TYPE

    private fun finishDialog(selectToday: Boolean) {
        binding.content.lockSize()
        if (selectToday) dailyCard?.playStateAnimation()
        else getDialogType().getFragment()?.dismissSafely()
    }

    private fun showRewardAd() {
        val host = getDialogType().getFragment()
        val isPremium = BillingFacade.isSubscribed
        // Tries a rewarded video first, then an interstitial, then a direct grant. Subscribers
        // always take the direct path, and each showAd result decides whether the next option is
        // tried.
        if (!isPremium && RewardVideo.DAILY_BONUS.showAd { rewarded -> onRewardResult(host, rewarded) }) {
            adPending = true
            adShown = false
            // Blocks back and outside touch until onRewardResult turns them back on, so the dialog
            // cannot close during the video.
            host?.dialog?.setCanceledOnTouchOutside(false)
            host?.dialog?.setCancelable(false)
        } else if (!isPremium && InterstitialLocation.DAILY_BONUS.showAd(ctx) { completed -> onInterstitialClosed(completed) }) {
            // The interstitial path grants the reward without waiting for the ad's close callback.
            adShown = true
            handler.sendEmptyMessage(MSG_AFTER_INTERSTITIAL)
            handler.sendEmptyMessageDelayed(MSG_SELECT_DAILY, 200)
        }
        else {
            // The grant runs before finishDialog so the sign data is saved before the card
            // animates.
            grantReward()
            finishDialog(true)
            adShown = true
        }
    }

    private fun onRewardResult(host: DialogHostFragment?, rewarded: Boolean) {
        adPending = false
        // Posted to the main-looper handler so the dialog flags change on the main thread. When
        // rewarded is false, no reward is given and the dialog just becomes closable again.
        handler.post { restoreDialogDismiss(host) }
        if (rewarded) {
            handler.sendEmptyMessage(MSG_AFTER_INTERSTITIAL)
            handler.sendEmptyMessageDelayed(MSG_SELECT_DAILY, 200)
        }
    }

    private fun restoreDialogDismiss(host: DialogHostFragment?) {
        host?.dialog?.setCanceledOnTouchOutside(true)
        host?.dialog?.setCancelable(true)
    }

    private fun onInterstitialClosed(completed: Boolean) {
        adPending = false
    }

    fun grantReward() {
        canClaim = false
        val dialog = getDialogType().getFragment()?.dialog
        if (dialog is AlertDialog) {
            // Hides the receive button so the same day cannot be claimed a second time.
            val btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            if (btn != null) {
                btn.visibility = View.GONE
            }
        }
        // Update sign data
        AppSettings.signTimes.let { it.set(it.get() + 1) }
        // signTimes was incremented on the line before. signDate becomes today's server day, so
        // computeDays finds canClaim false until the server day moves on.
        AppSettings.signDate.set(serverDay)
        // Add coins
        Item.COIN.gain(GainLocation.DAILY_SIGN, pendingCoins)
        // Only on MainActivity, this registers a dismiss listener that shows the notification
        // permission prompt once the dialog closes.
        if (ctx is MainActivity) {
            setDismissListener(object : DismissListener {
                override fun onDismiss(positive: Boolean, dialog: DialogInterface) {
                    NotificationPermissionHelper.showPrompt(ctx as MainActivity, 1)
                }
            })

        }
    }
}
