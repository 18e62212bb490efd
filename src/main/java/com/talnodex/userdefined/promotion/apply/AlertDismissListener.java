/*
 * Bottom-button callback for the promotion detail alert; its click handler has an empty body, so
 * clicking triggers nothing further here.
 */
package com.talnodex.userdefined.promotion.apply;

import com.talnodex.exreport.widget.DialogButtonListener;

class AlertDismissListener implements DialogButtonListener {

    final PromotionsActivity activity;

    AlertDismissListener(PromotionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {

    }

}
