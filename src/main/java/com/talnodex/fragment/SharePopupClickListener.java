/*
 * On a tap, logs the click, starts a card scan through CardScanHelper with the customer fragment's
 * activity, then dismisses the popup window the listener was created with.
 */
package com.talnodex.fragment;

import android.view.View;
import android.widget.PopupWindow;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.util.CardScanHelper;

class SharePopupClickListener implements View.OnClickListener {
    final CustomerFragment fragment;
    final PopupWindow window;

    SharePopupClickListener(CustomerFragment fragment, PopupWindow window) {
        this.fragment = fragment;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        UserTrackLogger.logButtonClick("mpsm");
        CardScanHelper.startCardScan(fragment.activity);
        window.dismiss();
    }
}
