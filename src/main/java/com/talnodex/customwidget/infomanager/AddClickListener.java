/*
 * Opens the contact-add screen when the group's add button is tapped. Before starting it, the
 * listener registers a ScanResultReceiver on the group's activity for the action label + "test".
 * It passes that same string as the "action" extra and keeps the receiver as the tapped view's
 * tag.
 */
package com.talnodex.customwidget.infomanager;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.talnodex.activity.ContactAddActivity;

class AddClickListener implements View.OnClickListener {
    AddClickListener(GroupWidget group) {
		this.group = group;
	}
	final GroupWidget group;

    @Override
    public void onClick(View v) {
        Intent detailIntent = new Intent(group.activity.getApplicationContext(), ContactAddActivity.class);
        ScanResultReceiver receiver = new ScanResultReceiver(group);
        IntentFilter intentFilter = new IntentFilter(group.label + "test");
        group.activity.registerReceiver(receiver, intentFilter);
        detailIntent.putExtra("action", group.label + "test");
        v.setTag(receiver);
        detailIntent.putExtra("moduleid", "32");
        detailIntent.putExtra("modulesid", "44");
        detailIntent.putExtra("titleName", "新增联系人");
        group.activity.startActivity(detailIntent);
    }
}
