/*
 * Describes a locally stored work and turns it into the app's model Work. getModel reads the pixel
 * bitmap's size from disk and fills the remaining model fields with fixed starting values.
 */
package com.ixtafen.cross_stitch.bean;

import android.content.Context;
import android.graphics.Point;

import com.ixtafen.cross_stitch.utils.FileUtils;

public class Work {

    private String path;
    private int price;
    private int enable;
    private String srcPath;
    private int copyright;

    public int getCopyright() {
        return copyright;
    }

    public int getEnable() {
        return enable;
    }

    public com.ixtafen.cross_stitch.model.Work getModel(Context context) {
        com.ixtafen.cross_stitch.model.Work model = new com.ixtafen.cross_stitch.model.Work();

        Point size = new Point();
        FileUtils.loadBitmapSize(context, path, "pixels_bitmap", size);

        model.setPath("local://" + path);
        model.setSrcPath("local://" + srcPath);
        model.setWidth(size.x);
        model.setHeight(size.y);
        // The colour limit is always 32 and is not read from the stored work.
        model.setMaxColors(32);
        model.setStatus(Integer.valueOf(0));
        model.setCreatedAt(System.currentTimeMillis());
        model.setCopyright(copyright);
        model.setPrice(price);
        model.setEnable(enable);
        model.setProgress(0);
        model.setUpdatedAt(0L);
        model.setShareLink("share_link");

        return model;
    }

    public String getPath() {
        return path;
    }

    public int getPrice() {
        return price;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setCopyright(int copyright) {
        this.copyright = copyright;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }
}
