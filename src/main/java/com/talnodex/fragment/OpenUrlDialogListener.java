/*
 * Dialog listener whose bottom button opens the stored address with an ACTION_VIEW intent from the
 * work fragment; with no app to handle it, startActivity throws ActivityNotFoundException.
 */
package com.talnodex.fragment;

import android.content.Intent;
import android.net.Uri;

import com.talnodex.exreport.widget.DialogButtonListener;

class OpenUrlDialogListener implements DialogButtonListener {
    final MyWorkFragment fragment;
    final String url;

    OpenUrlDialogListener(MyWorkFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onDialogBottonButtonClick() {
        this.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.url)));
    }
}
