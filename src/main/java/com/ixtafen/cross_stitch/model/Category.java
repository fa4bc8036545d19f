package com.ixtafen.cross_stitch.model;

/**
 * A category row of the old database.
 * Stored in "t_category" of the old "cross_stitch" database by CategoryDao.
 */
public class Category {

    private Long id;
    private Integer uniqueid;

    public Category(Long id, Integer uniqueid) {
        this.id = id;
        this.uniqueid = uniqueid;
    }

    public Category() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUniqueid() {
        return this.uniqueid;
    }

    public void setUniqueid(Integer uniqueid) {
        this.uniqueid = uniqueid;
    }
}
