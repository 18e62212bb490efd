package com.talnodex.plugin.bridge.params;

/**
 * 导航栏右侧按钮: type "icon" or "text" and up to two values.
 */
public class IconTextMessage extends BaseParams {
    private String type = "";
    private String[] values = new String[0];

    public String getType() {
        return type;
    }

    public String[] getValues() {
        return values;
    }

    @Override
    public boolean isValid() {
        return type != null && values != null;
    }
}
