/*
 * View holder caching the four text views of one work-history row; the activity reference is
 * stored but not read here.
 */
package com.talnodex.activity;

import android.widget.TextView;

class WorkHistoryHolder {
    final VisitAndCommunicationActivity activity;
    TextView date;//日期
    TextView subjectName;//来源名称
    TextView farmerNumber;//养殖户
    TextView salesNumber;//定金

    WorkHistoryHolder(VisitAndCommunicationActivity activity) {
        this.activity = activity;
    }
}
