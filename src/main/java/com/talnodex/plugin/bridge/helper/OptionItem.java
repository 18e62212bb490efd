package com.talnodex.plugin.bridge.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个选项 (customer, product, dictionary entry, org, employee...) for a plugin page's picker.
 */
public class OptionItem {

    private String code;
    private String name;
    private String deviceId;
    private String isEmployee;
    private String supplyPrice;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIsEmployee(String isEmployee) {
        this.isEmployee = isEmployee;
    }

    public void setSupplyPrice(String supplyPrice) {
        this.supplyPrice = supplyPrice;
    }

    /**
     * The fields under their own names, for the page.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("name", name);
            json.put("deviceId", deviceId);
            json.put("isEmployee", isEmployee);
            json.put("supplyPrice", supplyPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
