/*
 * Tracks four user resources. Each constant reads and writes its own UserManager counter. consume
 * and gain change the counter and log the change to both the YiFan and Firebase analytics
 * platforms. The pre methods only log intent and leave counts untouched. Buying an item spends
 * COIN through COIN.consume and then gains one unit of the item, so coin changes and item changes
 * share the same path.
 */
package com.ixtafen.cross_stitch.helper

import com.ixtafen.cross_stitch.App
import com.ixtafen.event.EwEventSDK
import prefs.PrefsStore
import app.promotion.UserManager

/**
 * yiFanEvent and firebaseEvent are the resource labels sent with every event to the two platforms.
 */
@Suppress("unused")
enum class Item private constructor(val yiFanEvent: String, val firebaseEvent: String) {
  IMPORT("导入", "import"),
  SHIELD("盾牌", "shield"),
  REVISE("挑针", "revise"),
  COIN("金币", "coin");

  /**
   * Short-circuits, so if the coin payment fails nothing is gained or consumed. With num 10 and 8
   * coins, the result is false and every count is unchanged.
   */
  fun useByCoins(num: Int): Boolean {
    return buyByCoins(num) && consume()
  }

  /**
   * COIN itself falls to else and returns false, because coins cannot be bought with coins.
   */
  fun buyByCoins(num: Int): Boolean {
    when (this) {
      SHIELD -> {
        return COIN.consume(ConsumeLocation.SHIELD, num) && gain(GainLocation.COINS)
      }
      REVISE -> {
        return COIN.consume(ConsumeLocation.REVISE, num) && gain(GainLocation.COINS)
      }
      IMPORT -> {
        return COIN.consume(ConsumeLocation.IMPORT, num) && gain(GainLocation.COINS)
      }
      else -> {}
    }
    return false
  }

  fun updateValue(num: Int) {
    setAmount(num)
  }

  /**
   * SHIELD is read from UserManager.level, while the other constants use counters that share their
   * names.
   */
  private fun getAmount(): Int {
    return when (this) {
      SHIELD -> UserManager.level
      REVISE -> UserManager.clears
      IMPORT -> UserManager.imports
      COIN -> UserManager.coins
    }
  }

  private fun setAmount(num: Int) {
    when (this) {
      SHIELD -> {
        UserManager.level = num
      }
      REVISE -> {
        UserManager.clears = num
      }
      IMPORT -> {
        UserManager.imports = num
      }
      COIN -> {
        UserManager.coins = num
      }
    }
  }

  /**
   * Logs only. The pre-consume event is flagged by whether the simulated coin payment would
   * succeed.
   */
  fun preUseByCoins(num: Int): Boolean {
    val success = preBuyByCoins(num)
    preConsume(flag = success)
    return success
  }

  /**
   * For COIN, the early return happens before preGain, so no pre-gain event is logged.
   */
  fun preBuyByCoins(num: Int): Boolean {
    val consume: Boolean = when (this) {
      SHIELD -> COIN.preConsume(ConsumeLocation.SHIELD, num)
      REVISE -> COIN.preConsume(ConsumeLocation.REVISE, num)
      IMPORT -> COIN.preConsume(ConsumeLocation.IMPORT, num)
      else -> return false
    }

    preGain(GainLocation.COINS, flag = consume)
    return consume
  }

  /**
   * Gains one unit before consuming one, so the consume has at least one unit to take; its result
   * is not checked.
   */
  fun useByAd() {
    gain(GainLocation.AD)
    consume()
  }

  fun preUseByAd(flag: Boolean) {
    preGain(GainLocation.AD, flag = flag)
    preConsume(flag = flag)
  }

  /**
   * Fails without logging when the amount is too low. On success it also adds num to the persisted
   * "used_" counter for this item. With an amount of 3 and num 1, the amount becomes 2.
   */
  fun consume(location: ConsumeLocation = ConsumeLocation.DEFAULT, num: Int = 1): Boolean {
    if (getAmount() < num) {
      return false
    }
    EwEventSDK.getYiFanPlatform().logEvent(App.instance, "res_use", mapOf(
        "res_id" to yiFanEvent,
        "res_evt_key" to location.yiFan,
        "amount" to num))
    EwEventSDK.getFirebasePlatform().logEvent(App.instance, "consume", mapOf(
        "item" to firebaseEvent,
        "location" to location.firebase,
        "count" to num))
    PrefsStore.putDefaultValue("used_$firebaseEvent", PrefsStore.getInt("used_$firebaseEvent") + num)
    setAmount(getAmount() - num)

    return true
  }

  /**
   * No upper bound is checked, and the result is always true.
   */
  fun gain(location: GainLocation, num: Int = 1): Boolean {
    EwEventSDK.getYiFanPlatform().logEvent(App.instance, "res_get", mapOf(
        "res_id" to yiFanEvent,
        "res_evt_key" to location.yiFan,
        "amount" to num))
    EwEventSDK.getFirebasePlatform().logEvent(App.instance, "gain", mapOf(
        "item" to firebaseEvent,
        "location" to location.firebase,
        "count" to num))
    setAmount(getAmount() + num)

    return true
  }

  /**
   * The enable value is flag combined with whether num is affordable now. Nothing is deducted.
   */
  fun preConsume(location: ConsumeLocation = ConsumeLocation.DEFAULT, num: Int = 1, flag: Boolean = true): Boolean {
    val preConsume = flag && getAmount() >= num
    EwEventSDK.getYiFanPlatform().logEvent(App.instance, "pre_use", mapOf(
        "res_id" to yiFanEvent,
        "res_evt_key" to location.yiFan,
        "amount" to num,
        "flag" to preConsume))
    EwEventSDK.getFirebasePlatform().logEvent(App.instance, "pre_consume", mapOf(
        "item" to firebaseEvent,
        "location" to location.firebase,
        "count" to num,
        "enable" to preConsume))

    return preConsume
  }

  /**
   * Logs the given flag unchanged and has no effect on counts.
   */
  fun preGain(location: GainLocation, num: Int = 1, flag: Boolean = true) {
    EwEventSDK.getYiFanPlatform().logEvent(App.instance, "pre_get", mapOf(
        "res_id" to yiFanEvent,
        "res_evt_key" to location.yiFan,
        "amount" to num,
        "flag" to flag))
    EwEventSDK.getFirebasePlatform().logEvent(App.instance, "pre_gain", mapOf(
        "item" to firebaseEvent,
        "location" to location.firebase,
        "count" to num,
        "enable" to flag))
  }
}
