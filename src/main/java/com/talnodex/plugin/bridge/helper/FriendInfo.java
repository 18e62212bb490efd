package com.talnodex.plugin.bridge.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同事信息 for a plugin page (internal.data.call getUserInfoList).
 */
public class FriendInfo {

    private String deviceId;
    private String name;
    private String telephone;
    private String headUrl;
    private String headThumbnailUrl;
    private String headIndex;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setHeadThumbnailUrl(String headThumbnailUrl) {
        this.headThumbnailUrl = headThumbnailUrl;
    }

    public void setHeadIndex(String headIndex) {
        this.headIndex = headIndex;
    }

    /**
     * The fields under their own names, for the page.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", deviceId);
            json.put("name", name);
            json.put("telephone", telephone);
            json.put("headUrl", headUrl);
            json.put("headThumbnailUrl", headThumbnailUrl);
            json.put("headIndex", headIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
