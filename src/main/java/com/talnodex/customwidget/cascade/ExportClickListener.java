/*
 * Click handler that asks its owner for a display text and, when one exists, shows it in a message
 * dialog with an empty title.
 */
package com.talnodex.customwidget.cascade;

import android.view.View;

import com.talnodex.exreport.widget.DialogHelper;

class ExportClickListener implements View.OnClickListener {

    final RightIconTextControl owner;

    ExportClickListener(RightIconTextControl owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // A null text means there is nothing to show, so no dialog opens.
        String text = owner.getDisplayText(owner.activity);
        if (text != null) {
            DialogHelper dialogHelper = DialogHelper.getInstance(owner.activity);
            dialogHelper.showMessage("", text.toString());
        }
    }
}
