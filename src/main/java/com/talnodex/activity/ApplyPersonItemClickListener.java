/*
 * Handles taps on the selected-people grid of the apply screen. Tapping the last cell logs a click
 * and opens the chat creation screen for a result, passing the current member codes. Tapping any
 * other cell removes that person and rebuilds memberCodes as a comma-separated list of login ids.
 * It then pushes the list back into the adapter and refreshes it.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chatuidemo.activity.CreateChatActivity;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class ApplyPersonItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final ApplyDetailActivity activity;

    ApplyPersonItemClickListener(ApplyDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The last cell is the add button, matching the layout the adapter draws for
        // selectedFriends.
        if (position == activity.selectedFriends.size() - 1)
        {
            UserTrackLogger.logButtonClick("tjspr");
            Intent intent = new Intent(activity.hostActivity, CreateChatActivity.class);
            intent.putExtra("actions", "apply");
            intent.putExtra("action", "createGroup");
            intent.putExtra("mMembers", activity.memberCodes);
            activity.hostActivity.startActivityForResult(intent, 3);
        } else
        {
            activity.selectedFriends.remove(position);
            activity.memberCodes = "";
            // Entries with a null login id are skipped. For example, ids a, null, b build "a,b,"
            // before the trailing comma is trimmed.
            int j = 0;
            while (j < activity.selectedFriends.size()) 
            {
                if (activity.selectedFriends.get(j).getLoginId() != null)
                {
                    activity.memberCodes = (new StringBuilder()).append(activity.memberCodes).append(activity.selectedFriends.get(j).getLoginId()).append(",").toString();
                }
                j++;
            }
            if (!TextUtils.isEmpty(activity.memberCodes))
            {
                // Drops the trailing comma, turning "a,b," into "a,b". An empty string is left as
                // it is.
                activity.memberCodes = activity.memberCodes.substring(0, activity.memberCodes.length() - 1);
            }
            activity.personAdapter.setFriends(activity.selectedFriends);
            activity.personAdapter.notifyDataSetChanged();
            return;
        }
    }
}
