/*
 * Callback reporting that an item moved from one position to another.
 */
package com.talnodex.widget.dslv;

public interface OnPositionChangeListener {
    public void onPositionChanged(int from, int to);

}
