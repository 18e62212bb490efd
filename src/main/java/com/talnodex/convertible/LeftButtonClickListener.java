/*
 * Sends a tap on the popup's left button to the callback's onLeftClick with the stored itemIndex,
 * then closes the popup.
 */
package com.talnodex.convertible;

import android.view.View;

class LeftButtonClickListener implements View.OnClickListener {

    final ThreeButtonPopup popup;

    LeftButtonClickListener(ThreeButtonPopup threeButtonPopup) {
        this.popup = threeButtonPopup;
    }

    @Override
    public void onClick(View v) {

        popup.callback.onLeftClick(popup.itemIndex);
        popup.dismiss();
    }
}
