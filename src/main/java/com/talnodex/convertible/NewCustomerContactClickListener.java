/*
 * Opens ContactAddActivity for one existing contact, passing its position, name and stored result
 * as extras, and starts it for result with request code 200 so the new-customer activity can tell
 * that reply apart. The fields are set when the listener is built for a contact row.
 */
package com.talnodex.convertible;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.ContactAddActivity;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class NewCustomerContactClickListener implements View.OnClickListener {
    final DynamicNewCustomerActivity activity;
    int position;
    String name;
    String result;

    public NewCustomerContactClickListener(DynamicNewCustomerActivity activity, int position, String name, String result) {
        this.activity = activity;
        this.position = position;
        this.name = name;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("cklxr");
        Intent intent = new Intent(activity,
                ContactAddActivity.class);
        // 位置
        intent.putExtra("pos", position);
        intent.putExtra("name", name);
        intent.putExtra("result", result);
        activity.startActivityForResult(intent, 200);
    }
}
