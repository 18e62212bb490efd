package com.talnodex.DataCenter.DataModel;

import java.util.List;

/**
 * Configured-module event card with summary lines (products, quantity, total).
 */
public class SpecialConfigEventData extends WorkEventData {

    private int headImgResId;
    private String title;
    private String poi;
    private List<String> specialConfigItemList;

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

    public List<String> getSpecialConfigItemList() {
        return specialConfigItemList;
    }

    public void setSpecialConfigItemList(List<String> specialConfigItemList) {
        this.specialConfigItemList = specialConfigItemList;
    }
}
