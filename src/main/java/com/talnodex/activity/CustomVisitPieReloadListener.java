package com.talnodex.activity;

import com.talnodex.exreport.widget.OnDialogButtonClickListener;

class CustomVisitPieReloadListener implements OnDialogButtonClickListener {

    final CustomVisitPieActivity activity;

    CustomVisitPieReloadListener(final CustomVisitPieActivity a) {

        activity = a;
    }

    @Override
    public void onDialogBottonButtonClick() {
        // Calls loadData again, the same action as CustomVisitPieRetryListener.
        activity.loadVisitData();
    }
}
