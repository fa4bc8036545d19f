/*
 * Mutable data holder for a group, with its code, cover location, price, size, dates, progress,
 * category and uuid, plus an int state that is read and written as a set of bit flags. setFlag,
 * clearFlag and hasFlag work with any mask, while isUnlock, isLoaded, isRecommend and isFree test
 * fixed masks against the same state. Two methods reach outside the object: getActualVisibleDate
 * adds a day offset taken from AppSettings, and createCoverPath builds a file location from code
 * under the app's files directory.
 */
package com.ixtafen.cross_stitch.database.model;

import android.content.Context;

import com.ixtafen.cross_stitch.AppSettings;

import java.io.File;

public class Group {

    /**
     * The single-bit flags use bits 0, 1 and 3 to 9, each a different bit, so a new flag needs a
     * bit that is still unused or it will overlap with one of these.
     */
    public static final int STATE_INNER = 1 << 1;

    /**
     * The value 5 is two bits (1 and 4) and includes STATE_UNLOCK, so setFlag(STATE_FREE) also
     * marks the group unlocked, and clearFlag(STATE_FREE) also clears the unlock bit.
     */
    public static final int STATE_FREE = 5;
    /**
     * 是否已获取
     */
    public static final int STATE_UNLOCK = 1;

    public static final int STATE_LOADED_COVER = 1 << 3;

    public static final int STATE_LOADED_ALL = 1 << 5;

    public static final int STATE_UN_ATTACH = 1 << 4;
    /**
     * 是否旧版本
     */
    public static final int STATE_OLD_VERSION = 1 << 6;

    public static final int STATE_OLD_VERSION_UNLOAD  = 1 << 7;

    public static final int STATE_OPENED  = 1 << 8;

    public static final int STATE_RECOMMEND = 1 << 9;


    private long code;

    private String coverUri;

    private String coverPath;

    private int state;

    private int price;

    private int size;

    private int visibleDate;

    private long purchaseTime;

    private long progress;

    private long category;

    private String uuid;
    
    public Group(long code, String coverUri, String coverPath, int price, int size,
            int state, int visibleDate, long purchaseTime, long progress, long category, String uuid) {
        this.code = code;
        this.coverUri = coverUri;
        this.coverPath = coverPath;
        this.price = price;
        this.size = size;
        this.state = state;
        this.visibleDate = visibleDate;
        this.purchaseTime = purchaseTime;
        this.progress = progress;
        this.category = category;
        this.uuid = uuid;
    }

    public Group() {
    }

    public long getCode() {
        return this.code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getCoverUri() {
        return this.coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getPrice() {
        return this.price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getSize() {
        return this.size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * ORs in every bit of the mask, so passing a mask with several bits sets all of them and
     * leaves the other bits as they were.
     */
    public void setFlag(int flag) {
        this.state |= flag;
    }

    /**
     * Clears every bit of the mask, including shared bits: clearing STATE_FREE also removes
     * STATE_UNLOCK.
     */
    public void clearFlag(int flag) {
        this.state &= ~flag;
    }

    /**
     * True only when every bit of flag is set, so with state 1, hasFlag(STATE_FREE) is false
     * because 1 & 5 = 1. hasFlag(0) is always true.
     */
    public boolean hasFlag(int flag) {
        return (this.state & flag) == flag;
    }
    public boolean isUnlock(){
        return (this.state & STATE_UNLOCK) == STATE_UNLOCK;
    }

    public boolean isLoaded(){
        return (this.state & STATE_LOADED_COVER) == STATE_LOADED_COVER;
    }

    public boolean isRecommend() {
        return (this.state & STATE_RECOMMEND) == STATE_RECOMMEND;
    }

    /**
     * Both bits of 5 must be set: state 5 or 7 gives true, and state 1 or 4 gives false.
     */
    public boolean isFree() {
        return (this.state & STATE_FREE) == STATE_FREE;
    }

    public int getVisibleDate() {
        return this.visibleDate;
    }

    /**
     * Shifts the stored date by whatever resolveDayOffset returns; for example, visibleDate 100
     * with an offset of 2 yields 102, and the stored field is not changed.
     */
    public int getActualVisibleDate() {
        return getVisibleDate() + AppSettings.INSTANCE.resolveDayOffset();
    }

    public void setVisibleDate(int visibleDate) {
        this.visibleDate = visibleDate;
    }

    public long getPurchaseTime() {
        return this.purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public long getProgress() {
        return this.progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getCategory() {
        return this.category;
    }

    public void setCategory(long category) {
        this.category = category;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Creates the cover folder on first use, then returns, for example, <filesDir>/cover/42.jpg
     * for code 42; it does not create the file or set the coverPath field.
     */
    public String createCoverPath(Context context){
        File dir = new File(context.getFilesDir(), "cover");
        if(!dir.exists()){
            dir.mkdirs();
        }
        return new File(dir, code + ".jpg").getAbsolutePath();
    }

}
