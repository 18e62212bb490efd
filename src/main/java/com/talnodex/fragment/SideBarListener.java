/*
 * Scrolls the customer list when the side index bar's touched letter changes: the up arrow jumps
 * to the top, any other letter to its section's first row.
 */
package com.talnodex.fragment;

import android.util.Log;

import com.talnodex.widget.LetterChangeListener;

class SideBarListener implements LetterChangeListener {
    final CustomerFragment customerFragment;

    SideBarListener(CustomerFragment fragment) {
        customerFragment = fragment;
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        if (letter.equals("\u2191")) {
            Log.i("IM", "scroll to top");
            customerFragment.customerListView.setSelection(0);
        } else {
            int index = customerFragment.customerAdapter.getPositionForSection(letter.charAt(0));
            // -1 means no section for that letter, so the list stays put; otherwise header rows
            // are added, e.g. section position 4 with one header selects 5.
            if (index != -1) {
                customerFragment.customerListView.setSelection(index + customerFragment.customerListView.getHeaderViewsCount());
            }
        }
    }
}
