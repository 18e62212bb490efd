/*
 * Handles the reject button on an application card. The button row and hint are hidden and the
 * result area is shown before an examine result is submitted for the held ApplyBean, and the tap
 * is logged last.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.customer.ExamineSubmitter;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.messages.ApplyBean;

final class ApplyRejectListener
    implements android.view.View.OnClickListener
{

    ApplyRejectListener(RelativeLayout buttonLayout, RelativeLayout resultLayout, TextView hintView, Context context, ApplyBean applyBean)
    {
        this.buttonLayout = buttonLayout;
        this.resultLayout = resultLayout;
        this.hintView = hintView;
        this.context = context;
        this.applyBean = applyBean;
    }

    @Override
    public void onClick(View view)
    {
        // hide the buttons (GONE) and show the result (VISIBLE)
        buttonLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        // Hiding the hint along with the buttons leaves only the result area visible once a
        // decision is made.
        hintView.setVisibility(View.GONE);
        (new ExamineSubmitter(context)).submitExamine(applyBean, "", "-1", "");
        UserTrackLogger.logButtonClick("spjj");
    }

    /**
     * All five fields are fixed at construction, so a listener instance always acts on the same
     * bean and views.
     */
    final ApplyBean applyBean;
    final RelativeLayout buttonLayout;
    final Context context;
    final TextView hintView;
    final RelativeLayout resultLayout;
}
