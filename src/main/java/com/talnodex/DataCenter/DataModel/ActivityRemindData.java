package com.talnodex.DataCenter.DataModel;

/**
 * Activity card; a tap opens the plugin pluginId.
 */
public class ActivityRemindData extends RemindData {

    private String header;
    private String content;
    private String imgUrl;
    private int pluginId;

    public ActivityRemindData() {
        setSubType("ActivityRemindData");
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getPluginId() {
        return pluginId;
    }

    public void setPluginId(int pluginId) {
        this.pluginId = pluginId;
    }
}
