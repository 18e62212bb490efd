/*
 * Holds a selection title and a multiple flag that defaults to single choice. It is valid whenever
 * the title is not null, even if empty.
 */
package com.talnodex.plugin.bridge.params;

public class SelectParams extends BaseParams {
    private boolean multiple = false;
    private String title = "请选择";

    public String getTitle() {
        return title;
    }

    public boolean isMultiple() {
        return multiple;
    }

    @Override
    public boolean isValid() {
        return title != null;
    }
}
