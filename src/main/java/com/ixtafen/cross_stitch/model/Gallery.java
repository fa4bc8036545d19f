package com.ixtafen.cross_stitch.model;

/**
 * A finished picture saved to the old gallery.
 * Stored in "t_gallery" of the old "cross_stitch" database by GalleryDao.
 */
public class Gallery {

    private Long id;
    private String path;
    private long uniqueid;

    public Gallery(Long id, String path, long uniqueid) {
        this.id = id;
        this.path = path;
        this.uniqueid = uniqueid;
    }

    public Gallery() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getUniqueid() {
        return this.uniqueid;
    }

    public void setUniqueid(long uniqueid) {
        this.uniqueid = uniqueid;
    }
}
