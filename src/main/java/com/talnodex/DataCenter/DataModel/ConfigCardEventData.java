package com.talnodex.DataCenter.DataModel;

/**
 * Configured-module event card: icon, title and place; the subclass adds its list.
 */
public abstract class ConfigCardEventData extends WorkEventData {

    private int headImgResId;
    private String title;
    private String poi;

    public int getHeadImgResId() {
        return headImgResId;
    }

    public void setHeadImgResId(int headImgResId) {
        this.headImgResId = headImgResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }
}
