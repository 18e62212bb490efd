/*
 * Handles the new-customer entry of a popup: it logs the click, opens DynamicNewCustomerActivity
 * for a result and closes the popup it was built with.
 */
package com.talnodex.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.talnodex.convertible.DynamicNewCustomerActivity;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class NewCustomerMenuClickListener implements View.OnClickListener {
    final CustomerFragment fragment;
    final PopupWindow window;

    NewCustomerMenuClickListener(CustomerFragment fragment, PopupWindow window) {
        this.fragment = fragment;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        UserTrackLogger.logButtonClick("sdsr");
        Intent intent = new Intent();
        intent.setClass(fragment.activity, DynamicNewCustomerActivity.class);
        // Started through the fragment, so the result comes back to the fragment's
        // onActivityResult with request code 913.
        fragment.startActivityForResult(intent, 913);
        window.dismiss();
    }
}
