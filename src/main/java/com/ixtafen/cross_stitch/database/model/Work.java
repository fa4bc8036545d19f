/*
 * Mutable data holder for a work keyed by timestamp, with a bit-flag state, last update time,
 * remaining count, preview and thumbnail locations, a picture id, a share link and a uuid.
 * Identity for equals and hashCode depends on timestamp alone. syncStates groups some of the flags
 * into one mask. The two create*Path methods build file names from timestamp inside a shared work
 * folder under the app's files directory, and they neither store the path nor create the file.
 */
package com.ixtafen.cross_stitch.database.model;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;

public class Work {

    /**
     * The constants are declared out of bit order, but together they take each of bits 0 to 13
     * exactly once, so another flag needs bit 14 or higher to stay separate.
     */
    public static final int STATE_FINISH = 1;
    public static final int STATE_SHARED = 1 << 1;
    public static final int STATE_NO_AD = 1 << 2;
    public static final int STATE_SHARE_LINK = 1 << 3;
    public static final int STATE_DELETED = 1 << 4;
    public static final int STATE_UN_ATTACH = 1 << 5;
    public static final int STATE_SYNCED = 1 << 6;
    public static final int STATE_IMPORT_PIC = 1 << 7;
    public static final int STATE_TRANSFER_BITMAP = 1 << 10;
    public static final int STATE_CREATE_NEW_PATH = 1 << 11;
    public static final int STATE_OLD_VERSION = 1 << 9;
    public static final int STATE_UNLOCK_SYNC = 1 << 12;
    public static final int STATE_UPLOADED = 1 << 8;

    public static final int STATE_KEEP_IN_GALLERY = 1 << 13;

    /**
     * Ten flags in one mask: ANDing a state with it keeps only these bits and drops
     * STATE_UN_ATTACH, STATE_TRANSFER_BITMAP, STATE_CREATE_NEW_PATH and STATE_OLD_VERSION.
     * hasFlag(syncStates) would need all ten bits set at once.
     */
    public static final int syncStates = STATE_DELETED |
            STATE_FINISH |
            STATE_IMPORT_PIC |
            STATE_SHARED |
            STATE_NO_AD |
            STATE_SHARE_LINK |
            STATE_SYNCED |
            STATE_UPLOADED |
            STATE_UNLOCK_SYNC |
            STATE_KEEP_IN_GALLERY;

    private long timestamp;

    private int state;

    private long lastUpdateTime;

    private int remainNum;

    private String preview;

    private String thumbnail;

    private long picture;

    private String shareLink;

    private String uuid;

    /**
     * Matches on timestamp only, so two works with the same timestamp are equal even when their
     * state, paths or picture differ.
     */
    public boolean equals(@Nullable Object obj) {
        return this == obj || obj instanceof Work && ((Work) obj).timestamp == timestamp;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit timestamp into an int as Long.hashCode does, which keeps it consistent
        // with equals: timestamp 2^32+5 hashes to 4.
        return (int) (timestamp ^ (timestamp >>> 32));
    }

    public Work(long timestamp, int state, long lastUpdateTime,
            int remainNum, String preview, String thumbnail, long picture, String shareLink, String uuid) {
        this.timestamp = timestamp;
        this.state = state;
        this.lastUpdateTime = lastUpdateTime;
        this.remainNum = remainNum;
        this.preview = preview;
        this.thumbnail = thumbnail;
        this.picture = picture;
        this.shareLink = shareLink;
        this.uuid = uuid;
    }

    public Work() {
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFlag(int flag) {
        this.state |= flag;
    }

    public void clearFlag(int flag) {
        this.state &= ~flag;
    }

    /**
     * True only when every bit of the mask is set; passing several flags together asks whether all
     * of them are on, not whether any one is.
     */
    public boolean hasFlag(int flag) {
        return (this.state & flag) == flag;
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getRemainNum() {
        return this.remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public String getPreview() {
        return this.preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getPicture() {
        return this.picture;
    }

    public void setPicture(long picture) {
        this.picture = picture;
    }

    public String getShareLink(){
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Creates the work folder if it is missing, then returns <filesDir>/work/1000.png for
     * timestamp 1000.
     */
    public String createPreviewPath(Context context){
        File tempDir = new File(context.getFilesDir(), "work");
        if(!tempDir.exists()){
            tempDir.mkdirs();
        }
        return new File(tempDir, timestamp + ".png").getAbsolutePath();
    }

    /**
     * The "_thn" suffix keeps the thumbnail apart from the preview in the same folder: timestamp
     * 1000 gives 1000_thn.png next to 1000.png.
     */
    public String createThnPath(Context context){
        File tempDir = new File(context.getFilesDir(), "work");
        if(!tempDir.exists()){
            tempDir.mkdirs();
        }
        return new File(tempDir, timestamp + "_thn.png").getAbsolutePath();
    }

}
