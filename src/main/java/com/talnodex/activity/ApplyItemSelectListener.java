/*
 * Applies a picked index pair: num1 selects a date option and sets endYear from the matching year
 * label, num2 indexes the hour labels; the views change on the UI thread.
 */
package com.talnodex.activity;

class ApplyItemSelectListener implements OnPositionPairListener {

    final ApplyDetailActivity activity;

    ApplyItemSelectListener(ApplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionPair(int num1, int num2) {
        final String[] numString = activity.dateOptions[num1].split(" ");
        activity.endYear = activity.yearLabels[num1];
        activity.runOnUiThread(new ApplyItemTextUpdater(this, numString, num2));
    }
}
