package com.talnodex.report.view;

/**
 * Told the first visible row of a ListViewEx whenever it changes.
 */
public interface FirstItemVisibleListener {
    void onFirstItemVisibilityChanged(int firstItem);
}
