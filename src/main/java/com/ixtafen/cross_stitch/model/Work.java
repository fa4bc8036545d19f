/*
 * Plain holder for one old work row with no logic: every getter returns its field as last set. The
 * three bitmap strings, fileBaseData, id, removeAd, uniqueid and crossStitchId are references that
 * may be null. finished, pos, time, width and height are primitives that read false or 0 until
 * set, so a zero width cannot be told apart from an unset one.
 */
package com.ixtafen.cross_stitch.model;

/**
 * A work of the old database: the picture files, the finish state and time, and the stitch data
 * row (CROSS_STITCH_ID) in t_cross_stitch.
 * Stored in "t_work" of the old "cross_stitch" database by WorkDao.
 */
public class Work {

    private Long id;
    private String pixelsBitmap;
    private String fillBitmap;
    private String srcBitmap;
    private boolean finished;
    private int pos;
    /**
     * Integer rather than int, so a row can hold null here as distinct from 0, and unboxing a null
     * into an int throws.
     */
    private Integer removeAd;
    private long time;
    private String fileBaseData;
    private Long uniqueid;
    private int width;
    private int height;
    /**
     * May be null, so callers must check it before unboxing it to look up t_cross_stitch.
     */
    private Long crossStitchId;

    /**
     * Takes all thirteen fields in declaration order. Swapping two neighbouring Strings or ints
     * would still compile and store values in the wrong fields.
     */
    public Work(Long id, String pixelsBitmap, String fillBitmap, String srcBitmap, boolean finished, int pos, Integer removeAd, long time, String fileBaseData, Long uniqueid, int width, int height, Long crossStitchId) {
        this.id = id;
        this.pixelsBitmap = pixelsBitmap;
        this.fillBitmap = fillBitmap;
        this.srcBitmap = srcBitmap;
        this.finished = finished;
        this.pos = pos;
        this.removeAd = removeAd;
        this.time = time;
        this.fileBaseData = fileBaseData;
        this.uniqueid = uniqueid;
        this.width = width;
        this.height = height;
        this.crossStitchId = crossStitchId;
    }

    public Work() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPixelsBitmap() {
        return this.pixelsBitmap;
    }

    public void setPixelsBitmap(String pixelsBitmap) {
        this.pixelsBitmap = pixelsBitmap;
    }

    public String getFillBitmap() {
        return this.fillBitmap;
    }

    public void setFillBitmap(String fillBitmap) {
        this.fillBitmap = fillBitmap;
    }

    public String getSrcBitmap() {
        return this.srcBitmap;
    }

    public void setSrcBitmap(String srcBitmap) {
        this.srcBitmap = srcBitmap;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getPos() {
        return this.pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public Integer getRemoveAd() {
        return this.removeAd;
    }

    public void setRemoveAd(Integer removeAd) {
        this.removeAd = removeAd;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFileBaseData() {
        return this.fileBaseData;
    }

    public void setFileBaseData(String fileBaseData) {
        this.fileBaseData = fileBaseData;
    }

    public Long getUniqueid() {
        return this.uniqueid;
    }

    public void setUniqueid(Long uniqueid) {
        this.uniqueid = uniqueid;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Long getCrossStitchId() {
        return this.crossStitchId;
    }

    public void setCrossStitchId(Long crossStitchId) {
        this.crossStitchId = crossStitchId;
    }
}
