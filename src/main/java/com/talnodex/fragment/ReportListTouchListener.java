/*
 * In edit mode, a press below the last visible row of the report list leaves edit mode; the
 * listener returns false so the list still receives the touch.
 */
package com.talnodex.fragment;

import android.view.MotionEvent;
import android.view.View;

class ReportListTouchListener implements View.OnTouchListener {
    final ReportFragment fragment;

    ReportListTouchListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.fragment.editMode && event.getAction() == MotionEvent.ACTION_DOWN) {
            int count = this.fragment.reportListView.getChildCount();
            if (count > 0) {
                float y = event.getY();
                int height = this.fragment.reportListView.getDividerHeight();
                int listHeight = 0;
                // Sums child heights plus one divider between each pair; e.g. three 100 px rows
                // with 2 px dividers end at 304, so a press at y 310 exits.
                for (int i = 0; i < count; i++) {
                    listHeight += this.fragment.reportListView.getChildAt(i).getHeight();
                }
                // A touch below the last item leaves edit mode
                if (y > ((float) (listHeight + ((count - 1) * height)))) {
                    this.fragment.exitEditMode();
                }
            }
        }
        return false;
    }
}
