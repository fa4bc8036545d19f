/*
 * Records which one-time events have happened as bits in one persisted Long, and sends named
 * analytics events with parameter maps through EwAnalyticsSDK.j. The flag methods read the stored
 * value, then either OR a mask into it or test it with AND. Callers pass masks that are already
 * shifted. The log methods build their maps from enum values and plain arguments.
 */
package com.ixtafen.analytics.event

import com.ixtafen.analytics.AnalyticsContextHolder
import com.ixtafen.remote_config.EwAnalyticsSDK
import com.ixtafen.shared_preferences.SharedPreferencesValue

//事件状态位的储存key
private const val EVENT_STATE_KEY = "event_state"

/**
 * 常用事件
 * */
object EventHelper {

	/**
	 * 事件状态以位储存在一个Long中
	 * 由于储存空间有限，事件禁止超过64个
	 * */

	private val eventState = SharedPreferencesValue(AnalyticsContextHolder.getContext(), EVENT_STATE_KEY, 0L)

	/**
	 * 打点事件发生
	 * @param bits 左移后的数值
	 * */
	@JvmStatic
	fun addEventState(bits: Long) {
		val current = eventState.get()
		// Bits only ever turn on, so repeating a call is harmless: stored 0b0101 with bits 0b0010
		// becomes 0b0111.
		eventState.set(current or bits)
	}

	/**
	 * 是否发生某个事件
	 * @param bits 左移后的数值
	 * */
	@JvmStatic
	fun hasEventState(bits: Long): Boolean {
		val current = eventState.get()
		// A multi-bit mask needs every bit set: with stored 0b0101, mask 0b0101 gives true and
		// mask 0b0011 gives false.
		return current and bits == bits
	}

	/**
	 * 是否没发生某个事件
	 * @param bits 左移后的数值
	 * */
	@JvmStatic
	fun lacksEventState(bits: Long): Boolean {
		val current = eventState.get()
		// True only when none of the mask bits are set, so for a partly set mask this and
		// hasEventState are both false.
		return current and bits == 0L
	}

	@JvmStatic
	fun logAdDisplay(location: String, result: AdDisplay) {
		EwAnalyticsSDK.j("ad_display", mapOf("location" to location, "result" to result.value))
	}

	@JvmStatic
	fun logAdEvent(result: AdState, adType: AdType, adPlatform: String) {
		EwAnalyticsSDK.j("ad", mapOf("result" to result.value, "ad_type" to adType.value, "ad_platform" to adPlatform))
	}

	@JvmStatic
	fun logAppOpen(useDays: Int? = null, firstToday: Boolean? = null) {
		val param = HashMap<String, Any>()
		// A null argument leaves its key out of the map instead of sending a null value.
		useDays?.let { param["use_days"] = it }
		firstToday?.let { param["first_today"] = it }
		EwAnalyticsSDK.j("app_open", param)
	}

	@JvmStatic
	fun logScreen(useTime: Int, view: String) {
		EwAnalyticsSDK.j("screen", mapOf("use_time" to useTime, "view" to view))
	}

	enum class AdType(val value: String) {
		AD_VIDEO("video"),
		AD_INTERSTITIAL("interstitial"),
		AD_BANNER("banner")
	}

	enum class AdState(val value: String) {
		/**
		 * These strings are sent as the "result" parameter by logAdEvent.
		 */
		AD_LOADED("onAdLoadSucceeded"),
		AD_SHOWED("onAdShow"),
		AD_CLOSED("onAdClosed"),
		AD_CLICKED("onAdClicked"),
		AD_REWARDED("onRewarded")
	}

	enum class AdDisplay(val value: String) {
		BTN_ENABLE("btn_enable"),
		BTN_DISABLE("btn_disable"),
		BTN_CLICK("btn_click"),
		INTERSTITIAL_ENABLE("interstitial_enable"),
		INTERSTITIAL_DISABLE("interstitial_disable"),
		VIDEO_DISPLAY("video_display"),
		INTERSTITIAL_DISPLAY("interstitial_display")
	}

	enum class PurchaseDisplay(val value: String) {
		PURCHASE_BTN("purchase_btn"),
		PURCHASE_BTN_CLICK("purchase_btn_click")
	}

	enum class LaunchPurchase(val value: String) {
		LAUNCH_PURCHASE("launch_purchase"),
		PURCHASE_SUCCESS("purchase_success")
	}
}
