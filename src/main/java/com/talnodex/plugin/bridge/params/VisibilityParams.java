/*
 * Holds a visible flag that defaults to false and always passes isValid.
 */
package com.talnodex.plugin.bridge.params;

public class VisibilityParams extends BaseParams {
    private boolean visible;

    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
