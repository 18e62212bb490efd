package com.talnodex.DataCenter.DataModel;

import java.util.List;

/**
 * Configured-module event card: icon, title, place and photos.
 */
public class ConfigEventData extends WorkEventData {

    private int headImgResId;
    private String title;
    private String poi;
    private List<String> photoPathList;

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

    public List<String> getPhotoPathList() {
        return photoPathList;
    }

    public void setPhotoPathList(List<String> photoPathList) {
        this.photoPathList = photoPathList;
    }
}
