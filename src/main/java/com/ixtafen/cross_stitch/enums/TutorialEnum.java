/*
 * Lists the tutorial pages in display order, each pairing a video path under the video/ folder
 * with two int resource ids, one for its title and one for its message.
 */
package com.ixtafen.cross_stitch.enums;

import com.inapp.cross.stitch.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TutorialEnum {
    PAGER_1("video/click.mp4", R.string.tip_title_1, R.string.tip_message_1),
    PAGER_2("video/move.mp4", R.string.tip_title_2, R.string.tip_message_2),
    PAGER_3("video/fill.mp4", R.string.tip_title_3, R.string.tip_message_3),
    PAGER_4("video/unpick.mp4", R.string.tip_title_4, R.string.tip_message_4);

    /**
     * Built once from values(), so getEntries returns the same read-only list on every call, in
     * declaration order from PAGER_1 to PAGER_4, without cloning the array each time.
     */
    private static final EnumEntries<TutorialEnum> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String video;
    private final int title;
    private final int msg;

    TutorialEnum(String video, int title, int msg) {
        this.video = video;
        this.title = title;
        this.msg = msg;
    }

    public static EnumEntries<TutorialEnum> getEntries() {
        return ENTRIES;
    }

    public String getVideo() {
        return video;
    }

    public int getTitle() {
        return title;
    }

    public int getMsg() {
        return msg;
    }
}
