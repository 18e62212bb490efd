package com.talnodex.userdefined.warings;

import android.text.TextUtils;

import com.talnodex.customer.SummaryHandler;
import com.talnodex.log.Logger;
import com.talnodex.util.PreferenceHelper;

class LoadWaringRangeThread extends Thread {
    LoadWaringRangeThread(IssueWaringActivity issuewaringactivity) {
        super();
        activity = issuewaringactivity;
    }

    public void run() {
        // With no stored waringRange, the industry average rate becomes the default range and
        // waringCb is switched on. Later runs then skip this lookup.
        if (TextUtils.isEmpty(PreferenceHelper.getInstance(activity.context)
                .getString("waringRange"))) {
            SummaryHandler summaryhandler = new SummaryHandler(activity, activity.handler);
            String s = summaryhandler
                    .getGrayPointSort(activity.pointTable)
                    .getIndustryAvgRate();
            PreferenceHelper.getInstance(activity.context).putString(
                    "waringRange", s);
            PreferenceHelper.getInstance(activity.context).putBoolean(
                    "waringCb", true);
        }
        Logger.info(
                "IssueWaringActivity",
                "waring_rote_range.getText().toString():"
                        + activity.rangeText.getText().toString());
        activity.locationCopies = activity.locationHelper.getGrayRangeLeaders(
                activity.locationPointType, PreferenceHelper.getInstance(
                        activity.context).getString("waringRange"));
        // 11115 is ACC_WARING_LOAD_OVER. The handler restores the location form and loads
        // receivers only after locationCopies has been set above.
        activity.handler.sendEmptyMessage(11115);
    }

    final IssueWaringActivity activity;
}
