/*
 * Defines debug switches for the cross-stitch feature and exposes their current values through
 * Boolean getters. When the object loads, it registers them in one debug group, together with the
 * user's coin, needle and import items. The fill-all and save-large-image defaults come from
 * system properties, and the others are fixed. AppSettings reads the show-all switch to force its
 * day offset.
 */
package com.ixtafen.cross_stitch

import app.promotion.UserManager
import android.content.Context
import com.ixtafen.debugger.item.DebugItem
import com.ixtafen.debugger.item.DebugItemGroup
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.util.AppInfo
import com.ixtafen.util.SystemFlags
import debugger.ConfigStore

object DebugItems {
    private val fillAll = DebugItem("自动填满", SystemFlags.getBooleanProperty("gproperty.stitch.fillall"), "stitch_fillAll")
    private val createWhole = DebugItem("保存大图", SystemFlags.getBooleanProperty("gproperty.stitch.createwhole"), "stitch_createWhole")
    private val visibleBg = DebugItem("分享页背景可见", true, "stitch_visible_bg")
    private val enableShare = DebugItem("可直接分享", false, "stitch_enable_share")
    private val showAll = DebugItem("更新并显示所有素材", false, "stitch_show_all")
    private val questionnaire = DebugItem("强制显示调查问卷", false, "showQuestionnaire")

    /**
     * Each click adds 100000 coins to the user's balance.
     */
    private fun addCoins(context: Context) {
        UserManager.coins += 100000
    }

    /**
     * Each getter casts the item's current value, so that value must be a Boolean.
     */
    fun getCreateWhole() = createWhole.value as Boolean

    fun getEnableShare() = enableShare.value as Boolean

    fun getFillAll() = fillAll.value as Boolean

    fun getQuestionnaire() = questionnaire.value as Boolean

    fun getInitialized() = initialized

    fun getShowAll() = showAll.value as Boolean

    fun getVisibleBg() = visibleBg.value as Boolean

    private var initialized = false

    init {
        // Register the stitch debug group once.
        if (ConfigStore["stitch_info"] == null) {
            ConfigStore.put("stitch_info", DebugItemGroup("十字绣相关"))
            ConfigStore["stitch_info"]?.apply {
                addItem(SimpleInfo("点击添加金币", click = ::addCoins))
                addItem(UserManager.coinsItem)
                addItem(UserManager.needleItem)
                addItem(UserManager.importItem)
                addItem(fillAll)
                addItem(createWhole)
                addItem(questionnaire)
                addItem(visibleBg)
                addItem(enableShare)
                addItem(showAll)
            }
        }
        AppInfo.debugEnabled
        initialized = false
    }
}
