/*
 * Builds the period text on the UI thread: dayDurations is indexed by hourPicker's value and
 * hourDurations by minutePicker's value, joined by a space and passed through normalizeDuration.
 */
package com.talnodex.activity;

class PickerTextUpdater implements Runnable {

    final PickerClickListener outer;

    PickerTextUpdater(PickerClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.outer.activity.periodView.setText(outer.outer.activity.normalizeDuration(outer.outer.activity.dayDurations[outer.hourPicker.getValue()] + " " + outer.outer.activity.hourDurations[outer.minutePicker.getValue()]));
    }
}
