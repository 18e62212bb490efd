/*
 * Dialog button handler for the period picker: on click it schedules PickerTextUpdater on the UI
 * thread, which reads the two number pickers held here and fills the period view.
 */
package com.talnodex.activity;

import android.content.DialogInterface;
import android.widget.NumberPicker;

class PickerClickListener implements DialogInterface.OnClickListener {

    final ApplyPeriodPickerListener outer;
    final NumberPicker hourPicker;
    final NumberPicker minutePicker;

    PickerClickListener(final ApplyPeriodPickerListener outer, NumberPicker hourPicker, NumberPicker minutePicker) {
        this.outer = outer;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
    }

    @Override
    public void onClick(final DialogInterface dialog,
                        int which) {
        int num1Index =
                hourPicker.getValue();
        int num2Index =
                minutePicker.getValue();
        outer.activity.runOnUiThread(new PickerTextUpdater(this));
    }
}
