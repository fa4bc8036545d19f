/*
 * Shows the daily sign-in bonus as a vertical list of five day items and grants the day's coins
 * when the positive button is used. loadState reads the sign date and streak count from
 * AppSettings and fills the date, coin and state arrays. fillItems turns those arrays into item
 * views, and onCreated then wires the buttons. Claiming may first show a rewarded video or an
 * interstitial. The outcome goes through a main-looper Handler whose messages grant the bonus,
 * play item animations or dismiss the hosting fragment; the same handler is handed to today's and
 * tomorrow's item views.
 */
package app.dialog

import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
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
import androidx.fragment.app.FragmentActivity
import app.billing.BillingFacade
import app.binding.DialogSignBinding
import app.config.DailyBonusConfig
import manager.NotificationPermissionHelper
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.activity.MainActivity
import com.ixtafen.cross_stitch.helper.GainLocation
import com.ixtafen.cross_stitch.helper.InterstitialLocation
import com.ixtafen.cross_stitch.helper.Item
import com.ixtafen.cross_stitch.helper.RewardVideo
import com.ixtafen.cross_stitch.widget.SignItemView
import com.ixtafen.dialog.DialogHostFragment.DialogEntry
import com.ixtafen.event.EwEventSDK
import com.ixtafen.util.TimeUtils
import com.inapp.cross.stitch.R

class DailySignDialog(private val context: Context) : BaseDialogBuilder2(context), Handler.Callback {
  private val binding = DialogSignBinding.inflate(inflater)
  private val signContainer = LinearLayout(context)
  private var todayItem: SignItemCallback? = null
  private var tomorrowItem: SignItemCallback? = null
  /**
   * Per-slot values for the five visible items; loadState fills all of them before fillItems reads
   * them.
   */
  private val dateTexts = Array(5) { "" }
  private val coinValues = IntArray(5) { 80 }
  private val states = IntArray(5)
  private var canSignToday = false
  private var todayIndex = 0
  private var currentDay = 0
  /**
   * True while a rewarded video is on screen; both buttons ignore clicks during that time.
   */
  private var adPending = false
  private val handler = Handler(Looper.getMainLooper(), this)
  private var todayCoins = 80
  private var rewardShown = false

  init {
    loadState()
    val screenDensity = AppSettings.instance.screenDensity
    // A fixed height of 242 dp, converted to pixels with the screen density.
    val params = FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      (242 * screenDensity).toInt()
    )
    params.gravity = Gravity.CENTER_HORIZONTAL
    signContainer.layoutParams = params
    signContainer.gravity = Gravity.CENTER_HORIZONTAL
    signContainer.orientation = LinearLayout.VERTICAL
    binding.content.addView(signContainer)
    fillItems(signContainer)

    val root = binding.root
    setDialogView(root)
    // The positive button exists only while today is still unclaimed; its listener is set later in
    // onCreated.
    if (canSignToday) {
      setPositiveButton(R.string.receive, null)
    }
    setNegativeButton(R.string.cancel, null)
  }

  override fun getDialogType(): DialogEntry = SIGN_DIALOG_TYPE

  override fun onDialogDismiss(cancelled: Boolean, dialog: DialogInterface) {
    // Drops a pending grant or delayed finish so neither one runs after the dialog has been
    // dismissed.
    handler.removeMessages(MSG_AD_GRANTED)
    handler.removeMessages(MSG_FINISH)
    super.onDialogDismiss(cancelled, dialog)
  }

  override fun handleMessage(msg: Message): Boolean {
    when (msg.what) {
      MSG_AD_GRANTED -> grantDailyBonus()
      MSG_FINISH -> finishDialog(true)
      MSG_REVEAL_TODAY -> {
        // When today is the fifth slot there is no tomorrow item, so the next block of days is
        // loaded and slid in instead.
        val callback = tomorrowItem
        if (callback == null) animateItems() else callback.playStateAnimation()
      }
      MSG_CANCEL_DIALOG -> getDialogType().getFragment()?.dismissSafely()
      MSG_FINISH2 -> finishDialog(false)
      // Makes the hosted dialog cancelable again, if one is showing.
      MSG_ENABLE_CANCEL -> getDialogType().getFragment()?.dialog?.run {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
      }
    }
    return true
  }

  override fun onCreated(dialog: AlertDialog) {
    val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
    if (canSignToday && positiveButton != null) {
      positiveButton.setTextColor(context.resources.getColor(R.color.dialog_posi))
      positiveButton.setTypeface(Typeface.DEFAULT_BOLD)
      // Replacing the button's click listener stops AlertDialog from dismissing on its own, so the
      // claim flow decides when the dialog closes.
      positiveButton.setOnClickListener(::onPositiveClick)
    }
    val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
    negativeButton?.setTypeface(Typeface.DEFAULT_BOLD)
    negativeButton?.setTextColor(Color.BLACK)
    negativeButton?.setOnClickListener(::onNegativeClick)
  }

  private fun onPositiveClick(v: View) {
    if (adPending) return
    claimWithAd()
  }

  private fun onNegativeClick(v: View) {
    if (adPending) return
    dismiss2()
  }

  /** Grants today's coins and records the sign-in. */
  private fun grantDailyBonus() {
    val fragment = getDialogType().getFragment()
    // Clearing canSignToday and hiding the positive button prevents a second claim from starting.
    canSignToday = false
    (fragment?.dialog as? AlertDialog)?.run {
      getButton(AlertDialog.BUTTON_POSITIVE)?.visibility = View.GONE
    }
    val appSettings = AppSettings.instance
    // The streak grows by one and the sign date becomes today, so the next loadState sees today as
    // claimed.
    appSettings.signTimes.set(appSettings.signTimes.get() + 1)
    appSettings.signDate.set(currentDay)
    Item.COIN.gain(GainLocation.DAILY_SIGN, todayCoins)
    EwEventSDK.getEventPlatform().logEvent(context, "daily_bonus")
    // Inside MainActivity, this replaces any existing dismiss listener with one that shows the
    // notification permission prompt after the dialog closes.
    if (context is MainActivity)
        setDismissListener(object : DismissListener {
          override fun onDismiss(
            cancelled: Boolean, dialog: DialogInterface) {
            NotificationPermissionHelper.showPrompt(context as MainActivity, 1)
          }
        })
  }

  private fun loadState() {
    currentDay = TimeUtils.getDay(context)
    val instance = AppSettings.instance
    // Today can be claimed only when the stored sign date is strictly earlier than the current
    // day.
    canSignToday = currentDay > instance.signDate.get()
    // A sign date more than one day ahead of the current day is pulled back to tomorrow.
    if (instance.signDate.get() > currentDay + 1) {
      instance.signDate.set(currentDay + 1)
    }
    // Missing more than one day resets the streak to zero.
    if (currentDay - instance.signDate.get() > 1) {
      instance.signTimes.set(0)
    }
    val signTimes = instance.signTimes.get()
    // Items are shown in blocks of four days plus the first day of the next block.
    val startPos = 1 + (signTimes - 1) / 4 * 4
    // Integer division snaps the streak to its block. signTimes 1 to 4 gives startPos 1 (days 1 to
    // 5), and 5 to 8 gives startPos 5 (days 5 to 9). In Kotlin (0 - 1) / 4 is 0, so an empty
    // streak also starts at day 1.
    for (i in 0 until 5) {
      val realDayIndex = startPos + i
      // The config is zero-based, so day 1 reads entry 0.
      coinValues[i] = DailyBonusConfig.instance.getCoins(realDayIndex - 1)
      states[i] = if (realDayIndex <= signTimes) STATE_COMPLETED else STATE_LOCKED
      // Example with signTimes 2. If today is unclaimed, day 3 gets the today label and state and
      // day 4 gets the tomorrow label. If today is already claimed, day 2 keeps its completed
      // state with the today label, and day 3 takes the tomorrow state.
      if (realDayIndex == signTimes + (if (canSignToday) 1 else 0)) {
        dateTexts[i] = context.getString(R.string.today)
        if (canSignToday) {
          states[i] = STATE_TODAY
          todayIndex = i
          todayCoins = coinValues[i]
        }
      } else if (realDayIndex == signTimes + (if (canSignToday) 2 else 1)) {
        dateTexts[i] = context.getString(R.string.tomorrow)
        if (!canSignToday) {
          states[i] = STATE_TOMORROW
        }
      } else {
        // Any other slot shows its day number through the day format string.
        dateTexts[i] = String.format(context.getString(R.string.day), realDayIndex)
      }
    }
  }

  private fun fillItems(container: LinearLayout) {
    for (i in 0 until 5) {
      val itemView = LayoutInflater.from(context).inflate(R.layout.item_daily_sign, null) as SignItemView
      itemView.bindViews()
      itemView.setCoinsText("${coinValues[i]}")
      itemView.setDateText(dateTexts[i])
      itemView.setState(states[i])
      container.addView(itemView)
      // Only today's and tomorrow's items receive the handler, and only while today is claimable.
      if (canSignToday) {
        if (i == todayIndex) {
          todayItem = itemView
          itemView.setHandler(handler)
          // Subscribers never see the reward icon; other users see it when either a rewarded video
          // or an interstitial is available.
          if (!BillingFacade.isSubscribed) {
            if (RewardVideo.DAILY_BONUS.hasAd()) {
              itemView.setRewardIcon()
            }else if(InterstitialLocation.DAILY_BONUS.hasAd(false)){
              itemView.setRewardIcon()
            }
          }
        } else if (i == todayIndex + 1) {
          tomorrowItem = itemView
          itemView.setHandler(handler)
        }
      }
    }
  }

  private fun finishDialog(animate: Boolean) {
    binding.content.lockSize()
    // With animate set, today's item plays its state animation instead of closing; otherwise the
    // host fragment is dismissed.
    if (animate) {
      todayItem?.playStateAnimation()
    } else {
      getDialogType().getFragment()?.dismissSafely()
    }
  }

  private fun claimWithAd() {
    val fragment = getDialogType().getFragment()
    val subscribed = BillingFacade.isSubscribed

    // showAd is called only for non-subscribers, and its result picks the branch. When it returns
    // true, cancelling is blocked until the ad callback clears adPending and restores cancelling
    // through the handler. On reward, the callback also posts the grant and then a finish 200 ms
    // later.
    if (!subscribed && RewardVideo.DAILY_BONUS.showAd { showResult ->
        adPending = false
        this@DailySignDialog.handler.post {
          fragment?.dialog?.setCanceledOnTouchOutside(true)
          fragment?.dialog?.setCancelable(true)
        }
        if (showResult) {
          handler.sendEmptyMessage(MSG_AD_GRANTED)
          handler.sendEmptyMessageDelayed(MSG_FINISH, 200L)
        }
      }) {
      adPending = true
      rewardShown = false
      fragment?.dialog?.setCanceledOnTouchOutside(false)
      fragment?.dialog?.setCancelable(false)
    }else if(!subscribed && InterstitialLocation.DAILY_BONUS.showAd(context,fun (showResult) {
        adPending = false
      })){
      rewardShown = true
      handler.sendEmptyMessage(MSG_AD_GRANTED)
      handler.sendEmptyMessageDelayed(MSG_FINISH, 200L)
    }else{
      grantDailyBonus()
      finishDialog(true)
      rewardShown = true
    }
  }

  private fun animateItems() {
    // loadState runs again after the grant, so the new streak decides the labels and coins of the
    // added items.
    loadState()
    // Slots 1 to 4 are appended below the existing five. When today was the fifth slot, the new
    // block starts on that same day, so slot 0 would repeat it.
    for (i in 1 until 5) {
      val itemView = LayoutInflater.from(context).inflate(R.layout.item_daily_sign, null) as SignItemView
      itemView.bindViews()
      itemView.setCoinsText("${coinValues[i]}")
      itemView.setDateText(dateTexts[i])
      itemView.setState(states[i])
      signContainer.addView(itemView)
    }
    // The fifth child's top gives the slide distance. If it sits 400 px down, every child animates
    // from 0 to -400 px over 500 ms, which brings that item to the top.
    val lastChild = signContainer.getChildAt(4)
    val distance = -lastChild.top
    val animator = ValueAnimator.ofFloat(0f, 1f)
    animator.addUpdateListener { animateTranslation(distance, this@DailySignDialog, it) }
    animator.duration = 500L
    animator.start()
  }

  interface SignItemCallback {
    fun playStateAnimation()
  }

  companion object {
    private const val STATE_COMPLETED = 3
    private const val STATE_LOCKED = 4
    private const val STATE_TODAY = 1
    private const val STATE_TOMORROW = 2
    /**
     * Factory for the hosted dialog: portrait orientation builds this class, and any other
     * orientation builds DailySignDialog2.
     */
    val SIGN_DIALOG_TYPE = DialogEntry("SignDialogTag", 4) {
      val context = it as Context
      if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        DailySignDialog(context as FragmentActivity)
      } else {
        DailySignDialog2(context as FragmentActivity)
      }
    }
    private const val MSG_FINISH = 1
    private const val MSG_REVEAL_TODAY = 2
    private const val MSG_CANCEL_DIALOG = 4
    private const val MSG_ENABLE_CANCEL = 5
    private const val MSG_FINISH2 = 6
    private const val MSG_AD_GRANTED = 7

    private fun animateTranslation(dy: Int, dialog: DailySignDialog, animation: ValueAnimator) {
      // The animated fraction from 0 to 1 scales the distance, and all children move together.
      var animatedValue = (dy * (animation.animatedValue as Float))
      for (i in 0 until dialog.signContainer.childCount) {
        val view = dialog.signContainer.getChildAt(i)
        view.translationY = animatedValue
      }
    }
  }
}
