/*
 * Opens a contact's detail screen when the bound view is clicked. The listener carries the user id
 * given at construction and passes it to ContactInfoActivity under the "im_contact_id" extra.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;

class CardContactClickListener implements View.OnClickListener {

    final IMWorkNewCardDetialActivity activity;

    final String userId;

    CardContactClickListener(IMWorkNewCardDetialActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ContactInfoActivity.class);
        intent.putExtra("im_contact_id", userId);
        activity.startActivity(intent);
    }
}
