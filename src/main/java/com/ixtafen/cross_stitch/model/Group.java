/*
 * Plain holder for one old group row with no logic: each getter returns its field as last set. id,
 * cover, uniqueid, date and purchaseTime are references that may be null. price, size and enable
 * are ints that read 0 until set.
 */
package com.ixtafen.cross_stitch.model;

/**
 * A picture group of the old database; enable is 1 for a group the user has.
 * Stored in "t_group" of the old "cross_stitch" database by GroupDao.
 */
public class Group {

    private Long id;
    private String cover;
    private int price;
    private int size;
    private Integer uniqueid;
    private Integer date;
    private Long purchaseTime;
    private int enable;

    /**
     * Sets all eight fields in one call. The no-argument constructor instead leaves the references
     * null and the ints at 0 until the setters fill them.
     */
    public Group(Long id, String cover, int price, int size, Integer uniqueid, Integer date, Long purchaseTime, int enable) {
        this.id = id;
        this.cover = cover;
        this.price = price;
        this.size = size;
        this.uniqueid = uniqueid;
        this.date = date;
        this.purchaseTime = purchaseTime;
        this.enable = enable;
    }

    public Group() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    /**
     * Integer rather than int, so unboxing a null uniqueid or date into an int throws
     * NullPointerException.
     */
    public Integer getUniqueid() {
        return this.uniqueid;
    }

    public void setUniqueid(Integer uniqueid) {
        this.uniqueid = uniqueid;
    }

    public Integer getDate() {
        return this.date;
    }

    public void setDate(Integer date) {
        this.date = date;
    }

    public Long getPurchaseTime() {
        return this.purchaseTime;
    }

    public void setPurchaseTime(Long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public int getEnable() {
        return this.enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
