/*
 * Dialog button callback bound to VisitHistoryActivity; its click method has an empty body, so a
 * press starts no further work.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class VisitHistoryDialogListener implements DialogButtonListener {
    final VisitHistoryActivity activity;

    VisitHistoryDialogListener(VisitHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
