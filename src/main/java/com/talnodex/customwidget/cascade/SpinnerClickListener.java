/*
 * Opens the spinner's choice sheet when the spinner text is tapped.
 */
package com.talnodex.customwidget.cascade;

import android.app.Activity;
import android.view.View;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class SpinnerClickListener implements View.OnClickListener {
    final SpinnerControl control;
    final Activity activity;

    SpinnerClickListener(SpinnerControl control, Activity activity) {
        this.control = control;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The sheet opens on the parent activity when there is one, preselects
        // control.selectedIndex over control.keys, and reports the pick back to control.onSelect.
        UserTrackLogger.logClickDeprecated(v, "列表");
        (DialogHelper.getInstance(activity.getParent() != null ? activity.getParent() : activity)).showActionSheet("请选择", control.selectedIndex, control.keys, control);
    }
}
