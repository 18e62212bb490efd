/*
 * Sends a tap on the popup's middle button to the callback's onMidClick with the stored itemIndex,
 * then closes the popup.
 */
package com.talnodex.convertible;

import android.view.View;

class MidButtonClickListener implements View.OnClickListener {

    final ThreeButtonPopup popup;

    MidButtonClickListener(ThreeButtonPopup threeButtonPopup) {
        this.popup = threeButtonPopup;
    }

    @Override
    public void onClick(View v) {

        popup.callback.onMidClick(popup.itemIndex);
        popup.dismiss();
    }
}
