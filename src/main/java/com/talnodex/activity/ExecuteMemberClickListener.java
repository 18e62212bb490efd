/*
 * Handles taps on the member grid of WorkTaskExecuteActivity. The last position opens
 * CreateChatActivity to add members, and the current memberCodes go along in the extras. Any other
 * position removes that person, rebuilds the comma-separated memberCodes from the people left, and
 * gives the list back to the adapter to redraw.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chatuidemo.activity.CreateChatActivity;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class ExecuteMemberClickListener implements AdapterView.OnItemClickListener {
    final WorkTaskExecuteActivity activity;

    ExecuteMemberClickListener(WorkTaskExecuteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last entry of persons works as the add entry, and the picker's result returns to the
        // activity under request code 2.
        if (position == this.activity.persons.size() - 1) {
            UserTrackLogger.logButtonClick("yhtj");
            Intent intent = new Intent(this.activity.getApplicationContext(),
                    CreateChatActivity.class);
            intent.putExtra("actions", "apply");
            intent.putExtra("actionName", "汇报人");
            intent.putExtra("action", "createGroup");
            intent.putExtra("mMembers", this.activity.memberCodes);
            this.activity.startActivityForResult(intent, 2);
        } else {
            UserTrackLogger.logButtonClick("yhsc");
            this.activity.persons.remove(position);
            // The string is rebuilt from scratch: a person with a null loginId is skipped, each
            // kept id gets a trailing comma, and the last comma is cut. Example: ids a, null, b
            // give "a,b," and then "a,b"; if no ids are kept, the string stays empty.
            this.activity.memberCodes = "";
            for (int i=0;i<this.activity.persons.size();i++){
                if (this.activity.persons.get(i).getLoginId() != null) {
                    this.activity.memberCodes += this.activity.persons.get(i).getLoginId() + ",";
                }
            }
            if (!TextUtils.isEmpty(this.activity.memberCodes)) {
                this.activity.memberCodes = this.activity.memberCodes.substring(0,this.activity.memberCodes.length() - 1);
            }
            this.activity.personAdapter.setPersons(this.activity.persons);
            this.activity.personAdapter.notifyDataSetChanged();
        }
    }
}
