/*
 * A plain holder for one banner slide's title, description and image resource, filled through
 * setters.
 */
package com.brarano.app.ui.video.purchase;

/**
 * One slide of the VIP center's banner: title, description and image.
 */
public class VipBannerItem {
    private String title;
    private String desc;
    /**
     * An image resource id; 0 until setImageRes is called.
     */
    private int imageRes;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
