/*
 * Opens ContactDetailActivity when a view in CustomerDataFragment is tapped, passing the string
 * given at construction as the "result" extra.
 */
package com.talnodex.fragment;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.ContactDetailActivity;

class ContactDetailClickListener implements View.OnClickListener {
    /**
     * Not final, so a reassigned value is the one sent on the next click.
     */
    String result;

    final CustomerDataFragment fragment;

    public ContactDetailClickListener(CustomerDataFragment fragment, String result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, ContactDetailActivity.class);
        intent.putExtra("result", result);
        fragment.startActivity(intent);
    }
}
