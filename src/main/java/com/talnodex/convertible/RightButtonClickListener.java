/*
 * Sends a tap on the popup's right button to the callback's onRightClick with the stored
 * itemIndex, then closes the popup. The delete button reports through the same method.
 */
package com.talnodex.convertible;

import android.view.View;

class RightButtonClickListener implements View.OnClickListener {

    final ThreeButtonPopup popup;

    RightButtonClickListener(ThreeButtonPopup threeButtonPopup) {
        this.popup = threeButtonPopup;
    }

    @Override
    public void onClick(View v) {

        popup.callback.onRightClick(popup.itemIndex);
        popup.dismiss();
    }
}
