/*
 * Names each place where something is spent. Every constant carries a Chinese label, returned by
 * getYiFan, and a snake_case key, returned by getFirebase.
 */
package com.ixtafen.cross_stitch.helper;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConsumeLocation {
    GROUP("解锁分组", "unlock_category"),
    SYNC("同步数据", "sync_data"),
    TURN_TABLE("转盘", "wheel_spin_use"),
    IMPORT("导入", "import_image_use"),
    SHIELD("金币购买道具_盾牌", "shield_purchase"),
    REVISE("金币购买道具_挑针", "revise_purchase"),
    BUCKET("金币购买道具_油漆桶", "bucket_purchase"),
    BOMB("金币购买道具_炸弹", "bomb_purchase"),
    REMOVE_AD("移除广告", "remove_inGame_ads"),
    DEFAULT("使用道具", "default_use"),
    AUTO("自动消耗转盘", "auto_use"),
    RESIGN("续签到", "recheckIn"),
    ;

    /**
     * Cached once from values(), so getEntries hands out the same read-only list, in declaration
     * order, on every call.
     */
    private static final EnumEntries<ConsumeLocation> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String yiFan;
    /**
     * The keys are all distinct across the twelve constants, so a key alone identifies its
     * location.
     */
    private final String firebase;

    ConsumeLocation(String yiFan, String firebase) {
        this.yiFan = yiFan;
        this.firebase = firebase;
    }

    public static EnumEntries<ConsumeLocation> getEntries() {
        return ENTRIES;
    }

    public String getFirebase() {
        return firebase;
    }

    public String getYiFan() {
        return yiFan;
    }
}
