/*
 * Opens WorkDailyDetailFromListActivity for a record tapped in the subordinates' list. It passes
 * the record itself, its list position and an isSub flag of true. The department codes and
 * department employee codes held in WorkDailyActivity's static fields are attached only when they
 * are non-empty, so the detail screen gets no such extras otherwise.
 */
package com.talnodex.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talnodex.entity.DynamicRecord;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.userdefined.workdaily.WorkDailyActivity;
import com.talnodex.userdefined.workdaily.WorkDailyDetailFromListActivity;

class WorkDailyDetailClickListener implements View.OnClickListener {
    final int position;
    final DynamicRecord daily;
    final WorkDailySubAdapter adapter;

    WorkDailyDetailClickListener(WorkDailySubAdapter adapter, int position, DynamicRecord daily) {
        this.adapter = adapter;
        this.position = position;
        this.daily = daily;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logListItemClick("xslb",position);
        Intent i = new Intent(adapter.context, WorkDailyDetailFromListActivity.class);
        i.putExtra("isSub", true);
        // putExtra with the record object requires DynamicRecord to be Serializable or Parcelable.
        i.putExtra("daily", daily);
        i.putExtra("position",position);

        if (!TextUtils.isEmpty(WorkDailyActivity.deptCodes)) {
            i.putExtra("deptCodes",  new String(WorkDailyActivity.deptCodes));
        }
        if (!TextUtils.isEmpty(WorkDailyActivity.deptEmployeeCodes)) {
            i.putExtra("deptEmployeeCodes", new String(WorkDailyActivity.deptEmployeeCodes));
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the adapter's context is not an
        // Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(i);
    }
}
