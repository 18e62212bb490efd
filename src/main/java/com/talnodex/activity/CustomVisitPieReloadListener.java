/*
 * Dialog button callback that asks CustomVisitPieActivity to run loadVisitData again, so the user
 * can reload the visit data.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class CustomVisitPieReloadListener implements DialogButtonListener {

    final CustomVisitPieActivity activity;

    CustomVisitPieReloadListener(final CustomVisitPieActivity a) {

        activity = a;
    }

    @Override
    public void onDialogBottonButtonClick() {
        activity.loadVisitData();
    }
}
