/*
 * Opens a contact's detail screen when a member avatar is clicked, passing the user id under
 * "im_contact_id". The activity is reached through the adapter that made the avatar.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;

class MemberAvatarClickListener implements View.OnClickListener {

    final CardMemberAdapter adapter;

    final String userId;

    MemberAvatarClickListener(CardMemberAdapter adapter, String userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, ContactInfoActivity.class);
        intent.putExtra("im_contact_id", userId);
        adapter.activity.startActivity(intent);
    }
}
