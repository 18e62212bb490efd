/*
 * Sends a tap on the popup's delete button to the callback's onRightClick with the stored
 * itemIndex, then closes the popup.
 */
package com.talnodex.convertible;

import android.view.View;

class DeleteButtonClickListener implements View.OnClickListener {

    final ThreeButtonPopup popup;

    DeleteButtonClickListener(ThreeButtonPopup threeButtonPopup) {
        this.popup = threeButtonPopup;
    }

    @Override
    public void onClick(View v) {

        popup.callback.onRightClick(popup.itemIndex);
        popup.dismiss();
    }
}
