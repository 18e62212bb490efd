/*
 * Opens the issue warning screen, passing a pointType chosen from the activity's table name.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;

import com.talnodex.userdefined.warings.IssueWaringActivity;

class GrayChatOldWarningClickListener implements View.OnClickListener {
    final GrayChatActivityOld activity;

    GrayChatOldWarningClickListener(GrayChatActivityOld activity) { this.activity = activity; }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(activity,
                IssueWaringActivity.class);

        // ixnofen_today_point_tb maps to "0", ixnofen_week_point_tb to "1", and any other name to
        // "2"; tableName must not be null because equals is called on it.
        if (activity.tableName.equals("ixnofen_today_point_tb")) {
            intent.putExtra("pointType", "0");
        } else if (activity.tableName.equals("ixnofen_week_point_tb")) {
            intent.putExtra("pointType", "1");
        } else {
            intent.putExtra("pointType", "2");
        }
        activity.startActivity(intent);
    }
}
