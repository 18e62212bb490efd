/*
 * When a list row whose customer name is longer than ten characters is tapped, the full name is
 * shown in a short toast.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;


class CustomLevelItemClickListener implements AdapterView.OnItemClickListener {

    final CustomLevelActivity activity;

    CustomLevelItemClickListener(final CustomLevelActivity a) {

        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes levelCustomers directly, so the list must have no header rows before
        // the data; shorter names give no feedback.
        if (activity.levelCustomers.get(position).getName().length() > 10) {
            Toast.makeText(activity.getApplicationContext(),
                    activity.levelCustomers.get(position).getName(), Toast.LENGTH_SHORT).show();
        }
    }
}
