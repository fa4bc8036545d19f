/*
 * Mutable data holder for a picture, with its code, a bit-flag state, source and pixel locations
 * kept as both a URI and a path, a grid size in rows and columns, a position, a group id, recent
 * preview data, and a final view with its finish time. Identity for equals and hashCode depends on
 * code alone. The three create*Path methods build file names from code inside one shared picture
 * folder under the app's files directory. They return the path without storing it in a field and
 * without creating the file.
 */
package com.ixtafen.cross_stitch.database.model;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;

public class Picture {

    /**
     * Single-bit flags occupy bits 0 and 2 to 13, each a different bit; bit 14 is used only inside
     * STATE_ILLEGAL, and bit 1 is unused.
     */
    public static int STATE_ENABLE  = 1;
    public static int STATE_SRC_LOADED  = 1 << 5;
    public static int STATE_PIXEL_LOADED  = 1 << 4;
    /**
     * Combines both load bits, so hasFlag(STATE_LOADED) is true only when source and pixels are
     * both marked loaded, and clearFlag(STATE_LOADED) clears both.
     */
    public static int STATE_LOADED = STATE_SRC_LOADED | STATE_PIXEL_LOADED;
    public static int STATE_INNER = 1 << 3;
    public static int COPY_RIGHT = 1 << 2;
    public static int STATE_SHOW_IN_GALLERY = 1 << 7;
    public static int STATE_OLD_VERSION = 1 << 8;
    public static int STATE_OLD_VERSION_UNLOAD = 1 << 9;
    public static int STATE_ONLY_SHOW_IN_GALLERY = 1 << 10;
    public static int STATE_REMOTE = 1 << 11;
    public static int STATE_INVISIBLE = 1 << 12;
    public static int STATE_PIXEL = 1 << 13;
    public static int STATE_IMPORT_PIC = 1 << 6;
    /**
     * Contains the STATE_INVISIBLE bit, so setting STATE_ILLEGAL also makes the picture invisible,
     * and clearing it also clears invisibility, even if invisibility was set on its own.
     */
    public static int STATE_ILLEGAL = STATE_INVISIBLE | (1 << 14);

    private long code;
    /**
     * Boxed so that it can be null, unlike code and group, which are primitive longs and default
     * to 0 in the no-argument constructor.
     */
    private Long recentId;
    private String recentPreview;
    private String recentThn;
    private String finalView;
    private long finishTime;
    private int state;
    private String pixelsUri;
    private String srcUri;
    private String pixelsPath;
    private String srcPath;
    private int pos;
    private int rows;
    private int columns;
    private long group;

    /**
     * Matches on code only; other fields can differ, so a picture with changed paths or state is
     * still equal to the older copy.
     */
    public boolean equals(@Nullable Object obj) {
        return this == obj || obj instanceof Picture && ((Picture) obj).code == code;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit code into an int the same way Long.hashCode does: code 5 gives 5, and
        // code 2^32+5 gives 5 ^ 1 = 4.
        return (int) (code ^ (code >>> 32));
    }

    public Picture(long code, int state, String pixelsUri, String srcUri,
            String pixelsPath, String srcPath, int pos, int rows, int columns, Long recentId,
            String recentPreview, String recentThn, long group,
            String finalView, long finishTime) {
        this.code = code;
        this.state = state;
        this.pixelsUri = pixelsUri;
        this.srcUri = srcUri;
        this.pixelsPath = pixelsPath;
        this.srcPath = srcPath;
        this.pos = pos;
        this.rows = rows;
        this.columns = columns;
        this.recentId = recentId;
        this.recentPreview = recentPreview;
        this.recentThn = recentThn;
        this.group = group;
        this.finalView = finalView;
        this.finishTime = finishTime;
    }

    public Picture() {
    }

    public long getCode() {
        return this.code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public Long getRecentId() {
        return this.recentId;
    }

    public void setRecentId(Long recentId) {
        this.recentId = recentId;
    }

    public String getRecentPreview() {
        return this.recentPreview;
    }

    public void setRecentPreview(String recentPreview) {
        this.recentPreview = recentPreview;
    }

    public String getRecentThn() {
        return this.recentThn;
    }

    public void setRecentThn(String recentThn) {
        this.recentThn = recentThn;
    }

    public String getFinalView() {
        return this.finalView;
    }

    public void setFinalView(String finalView) {
        this.finalView = finalView;
    }

    public long getFinishTime() {
        return this.finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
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
     * Requires all bits of the mask, so hasFlag(STATE_LOADED) is false while only STATE_SRC_LOADED
     * is set.
     */
    public boolean hasFlag(int flag) {
        return (this.state & flag) == flag;
    }

    public int getPos() {
        return this.pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public long getGroup() {
        return this.group;
    }

    public String getPixelsUri() {
        return this.pixelsUri;
    }

    public void setPixelsUri(String pixelsUri) {
        this.pixelsUri = pixelsUri;
    }

    public String getSrcUri() {
        return this.srcUri;
    }

    public void setSrcUri(String srcUri) {
        this.srcUri = srcUri;
    }

    public void setGroup(long group) {
        this.group = group;
    }


    public String getSrcPath() {
        return srcPath;
    }
    public String getPixelsPath() {
        return pixelsPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public void setPixelsPath(String pixelsPath) {
        this.pixelsPath = pixelsPath;
    }

    /**
     * Makes the picture folder if it is missing, then returns <filesDir>/picture/7.jpg for code 7.
     */
    public String createSrcPath(Context context) {
        File tempDir = new File(context.getFilesDir(), "picture");
        if(!tempDir.exists()){
            tempDir.mkdirs();
        }
        return new File(tempDir, code + ".jpg").getAbsolutePath();
    }

    /**
     * Uses the same folder as the source file, and the .png extension keeps it apart: code 7 gives
     * <filesDir>/picture/7.png.
     */
    public String createPixelPath(Context context) {
        File tempDir = new File(context.getFilesDir(), "picture");
        if(!tempDir.exists()){
            tempDir.mkdirs();
        }
        return new File(tempDir, code + ".png").getAbsolutePath();
    }

    public int getRows() {
        return this.rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getColumns() {
        return this.columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    /**
     * The "final" prefix keeps this file apart from the pixel file in the shared folder: code 7
     * gives final7.png, not 7.png.
     */
    public String createFinalPath(Context context) {
        File tempDir = new File(context.getFilesDir(), "picture");
        if(!tempDir.exists()){
            tempDir.mkdirs();
        }
        return new File(tempDir, "final" + code + ".png").getAbsolutePath();
    }
}
