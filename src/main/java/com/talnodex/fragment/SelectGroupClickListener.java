/*
 * Opens SelectGroupActivity from the contact fragment when its view is tapped and logs the click.
 * No extras are passed and no result is requested.
 */
package com.talnodex.fragment;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.SelectGroupActivity;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class SelectGroupClickListener implements View.OnClickListener {
    final ContactFragment fragment;

    SelectGroupClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), SelectGroupActivity.class);
        fragment.startActivity(intent);
        UserTrackLogger.logButtonClick("ql");
    }
}
