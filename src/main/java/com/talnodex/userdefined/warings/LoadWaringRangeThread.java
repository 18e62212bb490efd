/*
 * Loads the location warning copy list on a background thread. A stored waringRange preference is
 * used if present. Otherwise one is derived from SummaryHandler's industry average rate for the
 * activity's point table. The leaders in that range for the location point type go into the
 * activity's locationCopies, and then ACC_WARING_LOAD_OVER is posted.
 */
package com.talnodex.userdefined.warings;

import android.text.TextUtils;

import com.talnodex.customer.SummaryHandler;
import com.talnodex.log.Logger;
import com.talnodex.util.PreferenceHelper;

class LoadWaringRangeThread extends Thread {
    LoadWaringRangeThread(IssueWaringActivity issueWaringActivity) {
        super();
        activity = issueWaringActivity;
    }

    public void run() {
        // A non-empty stored range skips this block, so the range is not recomputed and waringCb
        // is not reset.
        if (TextUtils.isEmpty(PreferenceHelper.getInstance(activity.context)
                .getString("waringRange"))) {
            SummaryHandler summaryHandler = new SummaryHandler(activity, activity.handler);
            String avgRate = summaryHandler
                    .getGrayPointSort(activity.pointTable)
                    .getIndustryAvgRate();
            PreferenceHelper.getInstance(activity.context).putString(
                    "waringRange", avgRate);
            PreferenceHelper.getInstance(activity.context).putBoolean(
                    "waringCb", true);
        }
        Logger.info(
                "IssueWaringActivity",
                "waring_rote_range.getText().toString():"
                        + activity.rangeText.getText().toString());
        // The range is read back from preferences, so a value seeded just above is used as well.
        activity.locationCopies = activity.locationHelper.getGrayRangeLeaders(
                activity.locationPointType, PreferenceHelper.getInstance(
                        activity.context).getString("waringRange"));
        // The handler restores the location form and loads receivers only after locationCopies
        // has been set above.
        activity.handler.sendEmptyMessage(WaringResultHandler.ACC_WARING_LOAD_OVER);
    }

    final IssueWaringActivity activity;
}
