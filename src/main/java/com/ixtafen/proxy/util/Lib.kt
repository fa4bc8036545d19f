/*
 * Checks which optional libraries are present when the enum is first loaded. Each constant runs
 * its action once inside runCatching. A throw, such as the TopOn action touching ATSDK when that
 * class is missing, makes isSupport false, and require then throws IllegalArgumentException with
 * that constant's message.
 */
package com.ixtafen.proxy.util

import com.anythink.core.api.ATSDK

internal enum class Lib(private val message: String, action: () -> Unit) {
    EwEventSDK("未集成com.ixtafen:ew-analytics-event依赖库", {
    }),
    EwConfigSDK("未集成com.ixtafen:ew-analytics-config依赖库", {
    }),
    Adjust("未集成com.adjust.sdk:adjust-android依赖库", {
    }),
    Yifan("未集成com.fineboost.sdk:dataacqu依赖库", {
    }),
    Umeng("未集成com.umeng.umsdk:common依赖库", {
    }),
    TopOn("未集成com.topon.libs:anythink_core依赖库", {
        val c = ATSDK::class.java
    }),
    IxtafenAdCard("未集成com.ixtafen.ad:card依赖库", {
    }),
    IxtafenFeedback("未集成com.ixtafen.android:feedback依赖库", {
    }),
    IxtafenRate("未集成com.ixtafen.dialog:rate依赖库", {
    }),
    Debugger("未集成com.ixtafen.glibrary:debugger依赖库", {
    }),
    ;

    val isSupport: Boolean = runCatching { action() }.isSuccess

    fun require() {
        require(isSupport) { message }
    }
}
