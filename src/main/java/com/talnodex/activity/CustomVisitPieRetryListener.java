/*
 * Dialog button callback that retries by calling loadVisitData on CustomVisitPieActivity, the same
 * call CustomVisitPieReloadListener makes.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class CustomVisitPieRetryListener implements DialogButtonListener {

    final CustomVisitPieActivity activity;

    CustomVisitPieRetryListener(final CustomVisitPieActivity a) {

        activity = a;
    }

    @Override
    public void onDialogBottonButtonClick() {
        activity.loadVisitData();
    }
}
