/*
 * Opens ContactAddActivity for one contact row, passing its position, name and result as the
 * extras "pos", "name" and "result". It waits for the answer under request code 200.
 */
package com.talnodex.convertible;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.ContactAddActivity;

class ContactAddClickListener implements View.OnClickListener {

    final LocationBizActivity activity;

    /**
     * These values are fixed per listener when it is built, so each row's button reports its own
     * position, name and result.
     */
    int position;

    String name;

    String result;

    public ContactAddClickListener(LocationBizActivity activity, int position, String name,
            String result) {

        this.activity = activity;
        this.position = position;
        this.name = name;
        this.result = result;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity, ContactAddActivity.class);

        intent.putExtra("pos", position);
        intent.putExtra("name", name);
        intent.putExtra("result", result);

        activity.startActivityForResult(intent, 200);
    }

}
