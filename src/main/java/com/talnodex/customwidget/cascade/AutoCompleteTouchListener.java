/*
 * Opens the control's picker when a touch is released over the right edge of the auto-complete
 * field, and logs every touch.
 */
package com.talnodex.customwidget.cascade;

import android.view.MotionEvent;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class AutoCompleteTouchListener implements View.OnTouchListener {
    final AutoCompleteTextControl widget;

    AutoCompleteTouchListener(AutoCompleteTextControl widget) {
        this.widget = widget;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        UserTrackLogger.logClickDeprecated(v, "列表");
        boolean rs = false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit area is the right padding zone: with width 600, total right padding 80 and
            // right padding 10, x must lie between 510 and 600.
            if (event.getX() > widget.editText.getWidth() - widget.editText.getTotalPaddingRight() - widget.editText.getPaddingRight()
                    && event.getX() < widget.editText.getWidth()) {
                rs = true;
            }
            if (rs == true) {
                widget.showPicker();
            }
        }
        return rs;
    }
}
