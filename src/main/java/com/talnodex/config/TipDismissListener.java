/*
 * Click listener that closes the PopupDialogHolder given at construction; TipHelper attaches one
 * to each tip's OK button.
 */
package com.talnodex.config;

import android.view.View;

import com.talnodex.widget.PopupDialogHolder;

final class TipDismissListener implements View.OnClickListener {
    final PopupDialogHolder dialog;

    TipDismissListener(PopupDialogHolder holder){
        this.dialog = holder;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
