/*
 * Exposes debug switches for the stitch features as read-only getters. On first access, the object
 * also registers them, with coin and import tools, in a debugger group keyed "stitch_info". Each
 * getter reads its BoolValueInfo's current value, so a toggle changed in the debugger applies on
 * the next read.
 */
package com.ixtafen.cross_stitch

import com.ixtafen.cross_stitch.helper.UserInfo
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.item.BoolValueInfo
import com.ixtafen.debugger.item.Group
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.util.DebugProp

object TestConfig {

    /**
     * The default comes from a DebugProp property of the app instance; reads after that follow the
     * debugger value.
     */
    private val fillAllInfo = BoolValueInfo("自动填满", DebugProp.getBoolProperty(App.instance, "gproperty.stitch.fillall"), "stitch_fillAll")
    val fillAll get() = fillAllInfo.value
    private val createWholeInfo = BoolValueInfo("保存大图", DebugProp.getBoolProperty(App.instance, "gproperty.stitch.createwhole"), "stitch_createWhole")
    val createWhole get() = createWholeInfo.value
    private val visibleBgInfo = BoolValueInfo("分享页背景可见", true, "stitch_visible_bg")
    val visibleBg get() = visibleBgInfo.value
    private val enableShareInfo = BoolValueInfo("可直接分享", false, "stitch_enable_share")
    val enableShare get() = enableShareInfo.value
    private val showAllRes = BoolValueInfo("更新并显示所有素材", false, "stitch_show_all")
    val updateAllRes get() = showAllRes.value
    private val forceShow = BoolValueInfo("强制显示调查问卷", false, "showQuestionnaire")
    val forceShowQuestionnaire get() = forceShow.value


    /**
     * Property initializers above run before this block, so every info item already exists when it
     * is added here. The null check leaves an already registered group untouched.
     */
    init {
        if (DebuggerDataManager.get<Group>("stitch_info") == null) {
            DebuggerDataManager["stitch_info"] = Group("十字绣相关")
            DebuggerDataManager.get<Group>("stitch_info")?.apply {
                add(SimpleInfo("点击添加金币") {
                    // Each tap adds 100000 to UserInfo.coins.
                    UserInfo.coins += 100000
                })
                add(UserInfo.coinsInfo)
                add(UserInfo.clearInfo)
                add(UserInfo.importInfo)
                add(fillAllInfo)
                add(createWholeInfo)
                add(forceShow)
                add(visibleBgInfo)
                add(enableShareInfo)
                add(showAllRes)
            }
        }
    }

    /**
     * A plain mutable flag that is not registered in the debugger group.
     */
    var shouldHide = false
}
