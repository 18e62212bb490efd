/*
 * When a dialog button is pressed, reads the two number pickers inside the given view and reports
 * their current indices to the callback as a pair.
 */
package com.talnodex.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import com.talnodex.management.R;

class ApplyPeriodViewConfirmListener implements DialogInterface.OnClickListener {
    final ApplyDetailActivity activity;

    final View view;

    final OnPositionPairListener callback;

    ApplyPeriodViewConfirmListener(ApplyDetailActivity activity, View view, OnPositionPairListener callback) {
        this.activity = activity;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NumberPicker day = (NumberPicker) view.findViewById(R.id.picker_data);
        NumberPicker ampm = (NumberPicker) view.findViewById(R.id.picker_ampm);
        // The day picker's value goes first and the ampm picker's second; the which argument is
        // ignored, so any button this listener is attached to reports the pair.
        int leftValue = day.getValue();
        int rightValue = ampm.getValue();
        callback.onPositionPair(leftValue, rightValue);
    }

}
