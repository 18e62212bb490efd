/*
 * When the user picks an autocomplete suggestion, copies that row's code and name into the
 * activity's selected-customer fields. Submission later checks the field text against these
 * fields.
 */
package com.talnodex.userdefined.photomessage;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class CustomerItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoMessageActivity activity;

    CustomerItemClickListener(PhotoMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no suggestions the click is ignored. The position indexes autoCompleteResults,
        // which the text watcher rebuilds on each edit.
        if (activity.autoCompleteResults == null
                || activity.autoCompleteResults.size() == 0) {
            return ;
        }
        UserTrackLogger.logListItemClick("lb", position);

        String code = null;
        String name = null;

        // If the row or either of its values is missing, both fields are set to null, which clears
        // any earlier choice.
        if (activity.autoCompleteResults.get(position) != null
                && activity.autoCompleteResults.get(position).get("code") != null
                && activity.autoCompleteResults.get(position).get("name") != null) {
            code = activity.autoCompleteResults.get(position).get("code").toString();
            name = activity.autoCompleteResults.get(position).get("name").toString();
        }

        activity.customerCode = code;
        activity.customerName = name;
    }
}
