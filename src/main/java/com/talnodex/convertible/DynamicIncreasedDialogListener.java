package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

class DynamicIncreasedDialogListener implements DialogButtonListener{
    final AahDynamicIncreasedActivity activity;

    DynamicIncreasedDialogListener(AahDynamicIncreasedActivity aahDynamicIncreasedActivity) {
        this.activity = aahDynamicIncreasedActivity;
    }

    @Override
    public void onDialogBottonButtonClick() {
        // The counter is incremented before the record is saved without a location, so it already includes this attempt.
        activity.retryCount++;//增加重试次数
        activity.saveLocationData(null);//继续

    }
}
