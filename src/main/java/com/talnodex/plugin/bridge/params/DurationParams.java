/*
 * Wraps an int duration that must be positive, so the default of zero fails isValid.
 */
package com.talnodex.plugin.bridge.params;

public class DurationParams extends BaseParams {
    private int duration;

    public int getDuration() {
        return duration;
    }

    @Override
    public boolean isValid() {
        return duration > 0;
    }
}
