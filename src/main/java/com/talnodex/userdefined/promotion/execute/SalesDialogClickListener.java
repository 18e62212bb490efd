/*
 * Listener passed to DialogHelper for each alert that SalesExecutiveActivity shows. Its
 * bottom-button callback has an empty body, so a press runs no code here.
 */
package com.talnodex.userdefined.promotion.execute;

import com.talnodex.exreport.widget.DialogButtonListener;

class SalesDialogClickListener implements DialogButtonListener {
    final SalesExecutiveActivity activity;

    SalesDialogClickListener(SalesExecutiveActivity salesExecutiveActivity) {
        activity = salesExecutiveActivity;
    }

    @Override
    public void onDialogBottonButtonClick() {

    }
}
