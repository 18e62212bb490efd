/*
 * Click handler for a contact's phone icon. It logs the tap, then opens the dialer prefilled with
 * the stored number, using the owning adapter's context.
 */
package com.talnodex.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class PhoneCallClickListener implements View.OnClickListener {
    final ContactMemberAdapter adapter;
    final String phoneNumber;

    PhoneCallClickListener(ContactMemberAdapter adapter, String phoneNumber) {
        this.adapter = adapter;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("tel");

        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri
                .parse("tel:" + phoneNumber));
        // NEW_TASK lets the activity start from a context that is not an Activity.
        phoneIntent
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(phoneIntent);
    }
}
