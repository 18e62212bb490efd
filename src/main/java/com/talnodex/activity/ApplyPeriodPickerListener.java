/*
 * Opens a dialog with two number pickers, one listing the activity's dayDurations and one its
 * hourDurations, with a title chosen by applyType. Both pickers are handed to a
 * PickerClickListener, which runs when the positive button is pressed. Each click inflates a fresh
 * layout, so both pickers start at index 0 every time.
 */
package com.talnodex.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import com.talnodex.management.R;

class ApplyPeriodPickerListener implements View.OnClickListener {
    final ApplyDetailActivity activity;

    ApplyPeriodPickerListener(ApplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View view = this.activity.getLayoutInflater().inflate(R.layout.apply_leave_period, null);
        NumberPicker dayList = (NumberPicker) view.findViewById(R.id.apply_value_day);
        NumberPicker hourList = (NumberPicker) view.findViewById(R.id.apply_value_hour);
        dayList.setDisplayedValues(this.activity.dayDurations);
        dayList.setMinValue(0);
        // Indexes run from 0 to length minus one, so index i shows dayDurations[i]; hourDurations
        // below works the same way.
        dayList.setMaxValue(this.activity.dayDurations.length - 1);
        dayList.setValue(0);
        dayList.invalidate();
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so a
        // value is chosen by scrolling, not by typing.
        dayList.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourList.setDisplayedValues(this.activity.hourDurations);
        hourList.setMinValue(0);
        hourList.setMaxValue(this.activity.hourDurations.length - 1);
        hourList.setValue(0);
        hourList.invalidate();
        hourList.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // applyType "3", "1" and "2" each pick a different string resource, and any other value
        // leaves the title empty; applyType must not be null, since equals is called on it.
        String title = "";
        if (this.activity.applyType.equals("3")) {
            title = this.activity.getResources().getString(R.string.change_out_day_num);
        } else if (this.activity.applyType.equals("1")) {
            title = this.activity.getResources().getString(R.string.change_leave_day_num);
        } else if (this.activity.applyType.equals("2")) {
            title = this.activity.getResources().getString(R.string.change_business_day_num);
        }
        // The dialog is built on hostActivity, not on activity itself, and only a positive button
        // is set, so closing the dialog any other way applies nothing.
        new AlertDialog.Builder(this.activity.hostActivity, 3)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(
                        R.string.ok, new PickerClickListener(this, dayList, hourList)).create()
                .show();
    }
}
