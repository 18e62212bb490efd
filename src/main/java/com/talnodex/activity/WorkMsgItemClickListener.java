/*
 * Opens the card detail screen for a tapped work message. Messages with bus_type 0 or 7 stay on
 * the list, and all others open IMWorkNewCardDetialActivity with the message's work id.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.dao.IMWorkNewMsg;

class WorkMsgItemClickListener implements AdapterView.OnItemClickListener {

    final IMWorkNewMsgActivity activity;

    WorkMsgItemClickListener(IMWorkNewMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used as an index into activity.msgs, so that list must match the
        // adapter's rows.
        IMWorkNewMsg msg = activity.msgs.get(position);
        if (msg.getBus_type() != 0) {
            if (msg.getBus_type() != 7) {
                Intent intent = new Intent(activity, IMWorkNewCardDetialActivity.class);
                intent.putExtra("intent_workinfo_id", msg.getIm_work_id());
                activity.startActivity(intent);
            }
        }
    }
}
