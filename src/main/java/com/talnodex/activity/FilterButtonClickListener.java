/*
 * Records a click on the filter button in user tracking, then hides the pop-up menu given at
 * construction. Because the menu is passed in, the caller decides which menu this button closes.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.widget.popMenu.IMSimplePopMenu;

class FilterButtonClickListener implements View.OnClickListener {
    final IMSecActivity activity;
    final IMSimplePopMenu popMenu;

    FilterButtonClickListener(IMSecActivity activity, IMSimplePopMenu popMenu) {
        this.activity = activity;
        this.popMenu = popMenu;
    }

    public void onClick(View v) {
        UserTrackLogger.logClickDeprecated(v, "筛选");
        this.popMenu.hide();
    }
}
