package com.ixtafen.cross_stitch.model;

/**
 * A download of the old version; its id stands in "gs://<id>" paths.
 * Stored in "t_download_task" of the old "cross_stitch" database by DownloadTaskDao.
 */
public class DownloadTask {

    private Long id;
    private String url;

    public DownloadTask(Long id, String url) {
        this.id = id;
        this.url = url;
    }

    public DownloadTask() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
