package com.talnodex.DataCenter.DataModel;

import java.util.List;

/**
 * Configured-module event card: icon, title, place and photos.
 */
public class ConfigEventData extends ConfigCardEventData {

    private List<String> photoPathList;

    public List<String> getPhotoPathList() {
        return photoPathList;
    }

    public void setPhotoPathList(List<String> photoPathList) {
        this.photoPathList = photoPathList;
    }
}
