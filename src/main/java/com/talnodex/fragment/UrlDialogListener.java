/*
 * On the dialog's bottom button, opens the URL given at construction with an ACTION_VIEW intent.
 */
package com.talnodex.fragment;

import android.content.Intent;
import android.net.Uri;

import com.talnodex.exreport.widget.DialogButtonListener;

class UrlDialogListener
    implements DialogButtonListener
{
    final WorkManagerFragment fragment;
    final String url;

    UrlDialogListener(WorkManagerFragment fragment, String url)
    {
        super();
        this.fragment = fragment;
        this.url = url;
    }

    public void onDialogBottonButtonClick()
    {
        Uri uri = Uri.parse(url);
        // If no installed app handles the URI, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        fragment.startActivity(intent);
    }
}
