/*
 * Attaches a date picker to a read-only text field. The constructor builds one light-themed dialog
 * preset to today in the default time zone, and each click logs the tap and shows that same
 * dialog. DatePickerDateSetListener writes the date back and dismisses the dialog through this
 * object's field.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;

import com.talnodex.logutil.usertrack.UserTrackLogger;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日期选择点击事件
 */
class DatePickerClickListener implements View.OnClickListener {

    /**
     * 实例
     */
    final ContactAddActivity activity;

    
    /**
     * 日期选择对话框
     */
    DatePickerDialog dialog = null;

    public DatePickerClickListener(ContactAddActivity activity, Activity parent, EditText tv) {
        this.activity = activity;
        // With the field unfocusable, the user cannot type in it, so its text comes only from the
        // dialog.
        tv.setFocusable(false);
        final EditText textView = tv;
        final Activity parentActivity = parent;
        DatePickerDialog.OnDateSetListener listener = new DatePickerDateSetListener(this,activity, textView);
        Calendar today = Calendar.getInstance(TimeZone.getDefault());
        int year = today.get(Calendar.YEAR);
        int monthOfYear = today.get(Calendar.MONTH);
        int dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
        // When this activity is hosted inside a parent activity, the parent becomes the dialog's
        // context.
        dialog = new DatePickerDialog(
                parentActivity.getParent() == null ? parentActivity : parentActivity.getParent(),
                DatePickerDialog.THEME_HOLO_LIGHT,
                listener,
                year,
                monthOfYear,
                dayOfMonth
        );

    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logClickDeprecated(v, "日期");
        dialog.show();
    }

}
