/*
 * Supplies a button listener whose click does nothing, for alerts that need no action.
 */
package com.talnodex.user;

import com.talnodex.exreport.widget.DialogButtonListener;

final class EmptyDialogListener implements DialogButtonListener {
    @Override
    public void onDialogBottonButtonClick() {
    }
}
