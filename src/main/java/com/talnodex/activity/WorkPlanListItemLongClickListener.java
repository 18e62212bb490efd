/*
 * Handles a long press on a work plan row. For a future plan it switches the adapter into delete
 * mode and shows the top button with its delete label. Otherwise it shows a long toast naming the
 * plan date formatted as yyyy-MM-dd.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talnodex.util.DateUtils2;

class WorkPlanListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final WorkPlanListActivity activity;

    WorkPlanListItemLongClickListener(WorkPlanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long id) {
        if (activity.futurePlan) {
            activity.adapter.setDeleteMode(true);
            activity.adapter.notifyDataSetChanged();
            activity.topRightBtn.setText("删除");
            activity.topRightBtn.setVisibility(View.VISIBLE);
        } else {
            // getPlanDate must hold epoch milliseconds as digits, or Long.valueOf throws
            // NumberFormatException.
            Toast.makeText(activity.context, (new StringBuilder())
                    .append(DateUtils2.formatTimeWith(Long.valueOf(activity.workPlan.getPlanDate()).longValue(), "yyyy-MM-dd"))
                    .append("\u7684\u8BA1\u5212\u4E0D\u80FD\u7F16\u8F91\uFF01").toString(), Toast.LENGTH_LONG).show();
        }
        return false;
    }
}
