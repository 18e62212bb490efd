/*
 * Stores the chosen start date of the work search condition as the picker's formatted string, then
 * redraws the sift panel.
 */
package com.talnodex.activity;

import com.talnodex.widget.DateSelectListener;

class StartTimeSelectListener implements DateSelectListener {

    final IMWorkSearchActivity activity;

    StartTimeSelectListener(IMWorkSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * The long date is not used; only dateStr is stored. Cancelling leaves the condition
     * unchanged.
     */
    @Override
    public void onDateSelected(long date, String dateStr) {
        activity.searchCondition.setStartTime(dateStr);
        activity.refreshSiftFragment();
    }

    @Override
    public void onCancel() {
    }
}
