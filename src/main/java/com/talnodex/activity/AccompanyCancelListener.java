/*
 * Dialog button listener tied to an AccompanyListActivity. Its click handler is empty, so the
 * button runs no code of its own.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class AccompanyCancelListener
    implements DialogButtonListener
{

    final AccompanyListActivity activity;

    AccompanyCancelListener(AccompanyListActivity activity)
    {
        this.activity = activity;
    }

    public void onDialogBottonButtonClick()
    {
    }
}
