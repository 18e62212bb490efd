package com.talnodex.exreport.widget;

import android.content.DialogInterface;

/**
 * Hands a dialog button or row click on to the caller's listener, whatever kind it is.
 */
class DialogClickAdapter implements DialogInterface.OnClickListener {
    final Object listener;
    final boolean positive;

    DialogClickAdapter(Object listener, boolean positive) {
        this.listener = listener;
        this.positive = positive;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener instanceof DialogButtonListener) {
            ((DialogButtonListener) listener).onDialogBottonButtonClick();
        } else if (listener instanceof DialogInterface.OnClickListener) {
            ((DialogInterface.OnClickListener) listener).onClick(dialog, which);
        } else if (listener instanceof DialogHelper.DialogListener) {
            if (positive) {
                ((DialogHelper.DialogListener) listener).onClick_sure();
            } else {
                ((DialogHelper.DialogListener) listener).onClick_cancel();
            }
        } else if (listener instanceof ActionSheetListener) {
            ((ActionSheetListener) listener).onSelect(which);
        } else if (listener instanceof MultiChoiceDialogListener) {
            if (positive) {
                ((MultiChoiceDialogListener) listener).onConfirm();
            } else {
                ((MultiChoiceDialogListener) listener).onCancel();
            }
        }
    }
}
