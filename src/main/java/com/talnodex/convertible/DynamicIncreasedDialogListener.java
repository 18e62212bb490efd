package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

class DynamicIncreasedDialogListener implements DialogButtonListener{
    final AahDynamicIncreasedActivity activity;

    DynamicIncreasedDialogListener(AahDynamicIncreasedActivity aahDynamicIncreasedActivity) {
        this.activity = aahDynamicIncreasedActivity;
    }

    @Override
    public void onDialogBottonButtonClick() {
        // The counter is incremented before retry(null) runs, so it already includes this attempt.
        activity.retryCount++;//增加重试次数
        activity.retry(null);//重试

    }
}
