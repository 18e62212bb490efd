/*
 * Opens IMSearchActivity when the contact search control is tapped and logs the click. The
 * "search_what" extra tells the activity to search contacts.
 */
package com.talnodex.fragment;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.IMSearchActivity;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class SearchClickListener implements View.OnClickListener {
    final ContactFragment fragment;

    SearchClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(fragment.getActivity(), IMSearchActivity.class);
        intent.putExtra("search_what", "search_contact");
        fragment.startActivity(intent);
        UserTrackLogger.logButtonClick("search");
    }
}
