/*
 * Enumerates festival reward kinds by tag, linking each to an Item constant where one exists.
 * PICTURE has none, and every drawable id is given as 0.
 */
package com.ixtafen.cross_stitch.festivity.item;

import com.ixtafen.cross_stitch.helper.Item;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FestivalItem {
    COINS("coins", 0, Item.COIN),
    UNPICK("unpick", 0, Item.REVISE),
    PROTECT("protect", 0, Item.SHIELD),
    IMPORT("import", 0, Item.IMPORT),
    PICTURE("picture", 0, null),
    ;

    private static final EnumEntries<FestivalItem> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String tag;
    private final int drawableId;
    /**
     * Unlike the other fields, this one is not final. setItem changes the shared enum constant, so
     * every caller sees the new Item for the rest of the process. For PICTURE it starts as null.
     */
    private Item item;

    FestivalItem(String tag, int drawableId, Item item) {
        this.tag = tag;
        this.drawableId = drawableId;
        this.item = item;
    }

    public static EnumEntries<FestivalItem> getEntries() {
        return ENTRIES;
    }

    public String getTag() {
        return tag;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }
}
