/*
 * Posts a TipEventType on the default EventBus for its subscribers, then closes the guide screen
 * after the event has gone out.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.messages.TipEventType;

import de.greenrobot.event.EventBus;

class GuideTipEventListener implements View.OnClickListener {
    final GuideExplainActivity activity;

    GuideTipEventListener(GuideExplainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v)
    {
        EventBus.getDefault().post(new TipEventType());
        activity.finish();
    }
}
