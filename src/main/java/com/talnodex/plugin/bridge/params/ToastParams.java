/*
 * Holds toast text and an icon flag; isValid always passes, even with null text.
 */
package com.talnodex.plugin.bridge.params;

public class ToastParams extends BaseParams {
    private Boolean showIcon = true;
    private String text;

    public String getText() {
        return text;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
