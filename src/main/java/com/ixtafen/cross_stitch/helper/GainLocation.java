/*
 * Names each place where something is obtained. Every constant carries a Chinese label, returned
 * by getYiFan, and a snake_case key, returned by getFirebase.
 */
package com.ixtafen.cross_stitch.helper;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GainLocation {
    FINISH_GET("完成奖励", "finish_bonus"),
    VIDEO_GET("游戏页看广告", "inGame_adBonus"),
    DAILY_SIGN("签到", "checkIn_obtain"),
    PURCHASE("内购", "purchase_obtain"),
    REDEEM("兑换码", "redeem_obtain"),
    INVITEE("邀请他人奖励", "invite_bonus"),
    INVITED("被邀请奖励", "invited_bonus"),
    REGISTER("注册获取", "register_bonus"),
    SHARE("分享", "share_bonus"),
    TURN_TABLE("转盘", "wheel_obtain"),
    PROGRESS_REWARD("进度奖励", "progress_reward"),
    COINS("金币购买道具", "by_coins_purchase"),
    AD("广告置换道具", "by_watch_ad"),
    FESTIVAL("节日活动", "festival"),
    QUESTIONNAIRE("调查问卷2", "survey"),
    ;

    /**
     * Cached once from values(), so getEntries returns one read-only list in declaration order
     * instead of a fresh array copy.
     */
    private static final EnumEntries<GainLocation> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String yiFan;
    /**
     * The fifteen keys are all distinct. TURN_TABLE here uses wheel_obtain, while
     * ConsumeLocation.TURN_TABLE uses wheel_spin_use, so the two stay apart.
     */
    private final String firebase;

    GainLocation(String yiFan, String firebase) {
        this.yiFan = yiFan;
        this.firebase = firebase;
    }

    public static EnumEntries<GainLocation> getEntries() {
        return ENTRIES;
    }

    public String getFirebase() {
        return firebase;
    }

    public String getYiFan() {
        return yiFan;
    }
}
