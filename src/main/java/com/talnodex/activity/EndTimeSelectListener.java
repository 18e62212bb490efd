/*
 * Stores the chosen end date of the work search condition as the picker's formatted string, then
 * redraws the sift panel.
 */
package com.talnodex.activity;

import com.talnodex.widget.DateSelectListener;

class EndTimeSelectListener implements DateSelectListener {

    final IMWorkSearchActivity activity;

    EndTimeSelectListener(IMWorkSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    /**
     * The long date is not used; only dateStr is stored. Cancelling leaves the condition
     * unchanged.
     */
    @Override
    public void onDateSelected(long date, String dateStr) {
        activity.searchCondition.setEndTime(dateStr);
        activity.refreshSiftFragment();
    }
}
