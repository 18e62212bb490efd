/*
 * Bottom-button callback passed with the notice alerts from showAlert; its click handler has an
 * empty body.
 */
package com.talnodex.userdefined.promotion.apply;

import com.talnodex.exreport.widget.DialogButtonListener;

class DetailDismissListener implements DialogButtonListener {

    final PromotionsActivity activity;

    DetailDismissListener(PromotionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {

    }

}
