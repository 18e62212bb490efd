/*
 * Handles a tap on an activity reminder card. It logs the tap, opens the plugin whose id the
 * reminder data holds, and then logs the click a second time through the view-based tracker.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.view.View;

import com.talnodex.DataCenter.DataModel.ActivityRemindData;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.plugin.PluginManager;

final class ActivityRemindListener
    implements View.OnClickListener
{

    ActivityRemindListener(Context context, ActivityRemindData activityData)
    {
        this.context = context;
        this.activityData = activityData;
    }

    @Override
    public void onClick(View view)
    {
        UserTrackLogger.logButtonClick("kphd");
        PluginManager.getInstance();
        // The plugin id is read from activityData on each click, not when the listener is built.
        PluginManager.openPluginQuick(context, activityData.getPluginId());
        UserTrackLogger.logClickDeprecated(view, "go to plugin market");
    }

    /**
     * The listener holds a reference to this data object, so later changes to it show up on the
     * next click.
     */
    final ActivityRemindData activityData;
    final Context context;
}
