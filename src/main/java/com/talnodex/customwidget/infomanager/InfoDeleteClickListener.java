/*
 * Deletes one item row when its delete icon is tapped; the icon's plain tag holds the item code
 * that keys both the row view and its controls.
 */
package com.talnodex.customwidget.infomanager;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class InfoDeleteClickListener implements android.view.View.OnClickListener
{

    InfoDeleteClickListener(TsInfomanagerNew tsinfomanagernew)
    {
        owner = tsinfomanagernew;
    }

    @Override
    public void onClick(View view)
    {
        UserTrackLogger.logButtonClick("sc");
        owner.infoCtrlLayout.removeView(owner.itemLayouts.get(view.getTag()));
        owner.itemLayouts.remove(view.getTag());
        owner.itemControls.remove(view.getTag());
        // Run last so the deleted row no longer counts toward the summary.
        owner.updateTotal();
    }

    final TsInfomanagerNew owner;
}
