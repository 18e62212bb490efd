/*
 * Writes the date picked in the dialog into the field as year/MM/dd, then dismisses the dialog
 * held by the click listener.
 */
package com.talnodex.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

/**
 * 日期选择事件
 */
class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener {

    /**
     * 实例
     */
    final DatePickerClickListener parent;

    /**
     * 呈现控件
     */
    final EditText textView;

    /**
     * 构造
     */
    DatePickerDateSetListener(DatePickerClickListener parent, ContactAddActivity activity, EditText tv) {
        this.parent = parent;
        textView = tv;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String month = String.valueOf(monthOfYear + 1);
        String day = String.valueOf(dayOfMonth);
        // Months arrive zero-based, so the month shown is monthOfYear + 1, and it is padded when
        // monthOfYear is below 9. For example, year Y with monthOfYear 0 and dayOfMonth 5 gives
        // Y/01/05.
        String fullDate = year + "/" + (monthOfYear < 9 ? "0" + month : month) + "/"
                + (dayOfMonth < 10 ? "0" + day : day);
        textView.setText(fullDate);
        parent.dialog.dismiss();
    }

}
