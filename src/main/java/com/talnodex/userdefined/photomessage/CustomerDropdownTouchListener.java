/*
 * Watches touches on the customer field and calls the activity's showCustomerPicker when a finger
 * is released inside the field's right-edge zone. Returning false for every other touch leaves it
 * to the field's normal handling.
 */
package com.talnodex.userdefined.photomessage;

import android.view.MotionEvent;
import android.view.View;

class CustomerDropdownTouchListener implements View.OnTouchListener {
    final PhotoMessageActivity activity;

    CustomerDropdownTouchListener(PhotoMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        // Only the release counts. The zone runs from the width minus both right paddings up to
        // the width: for example, width 300, total right padding 40 and padding 10 give x between
        // 250 and 300.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A tap on the right-hand drawable opens the customer picker
            if (event.getX() > activity.customerInput.getWidth()
                    - activity.customerInput.getTotalPaddingRight()
                    - activity.customerInput.getPaddingRight()
                    && event.getX() < activity.customerInput.getWidth()) {
                handled = true;
            }
            if (handled) {
                activity.showCustomerPicker();
            }
        }

        return handled;
    }
}
