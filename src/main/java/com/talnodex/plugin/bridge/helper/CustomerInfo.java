package com.talnodex.plugin.bridge.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户信息 for a plugin page (internal.data.call getCustomerInfoList).
 */
public class CustomerInfo {

    private String code;
    private String name;
    private String cusPic;
    private String createBy;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCusPic(String cusPic) {
        this.cusPic = cusPic;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    /**
     * The fields under their own names, for the page.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("name", name);
            json.put("cusPic", cusPic);
            json.put("createBy", createBy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
