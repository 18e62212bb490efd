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
    public void onClick(View paramView)
    {
        UserTrackLogger.logButtonClick("sc");
        // The icon's plain tag is the item code. The row leaves both maps, and the total is
        // recalculated.
        owner.infoCtrlLayout.removeView((View)owner.itemLayouts.get(paramView.getTag()));
        owner.itemLayouts.remove(paramView.getTag());
        owner.itemControls.remove(paramView.getTag());
        owner.updateTotal();
    }

    final TsInfomanagerNew owner;
}
