/*
 * Defines integer flags, most taking a single bit, so several can be combined in one Int with or
 * and tested with and, plus shared string keys.
 */
package com.ixtafen.cross_stitch.activity.base

object ActivityCode {
    /**
     * This is a composite of 8 and 4 (value 12), so a test for FLAG_CHANGE_PICTURE also matches
     * it. FLAG_ADD_WORK (16 + 4 = 20) shares the same bit 4.
     */
    const val FLAG_CHANGE_WORK = 8 + 4
    const val FLAG_ADD_WORK = 16 + 4
    const val FLAG_CHANGE_PICTURE = 4
    const val FLAG_USER_DENY = 32
    const val FLAG_SYSTEM_DENY = 64
    const val FLAG_JUST_SHARE_PICTURE = 128
    const val FLAG_CANNOT_BACK = 256
    const val FLAG_SHOW_INTERSTITIAL = 512
    const val FLAG_SUBSCRIBE = 1024
    const val FLAG_LOGIN = 2048
    const val FLAG_SHOW_RATE_DIALOG = 4096
    const val FLAG_FROM_MENU = 8192
    const val FLAG_FROM_IMPORT = 16384
    const val FLAG_FROM_IMPORT_COINS = 524288
    const val FLAG_NEW_WORK = 32768//新作品
    const val FLAG_FROM_TUTORIAL = 65536//从引导页启动
    const val FLAG_OPEN_LINK = 131072
    const val FLAG_FROM_GROUP = 262144//从群组页面返回
    const val FLAG_BACK_HOME = 1024 * 1024//返回首页

    const val KEY_GROUP = "group"
    const val KEY_WORK = "work"
    const val KEY_PICTURE = "picture"
    const val KEY_LINK = "link"
    const val KEY_SOURCE = "source_id"
}
