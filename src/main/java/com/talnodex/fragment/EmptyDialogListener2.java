/*
 * Dialog button listener whose bottom-button click does nothing; it only holds the fragment it was
 * built for.
 */
package com.talnodex.fragment;

import com.talnodex.exreport.widget.DialogButtonListener;

class EmptyDialogListener2
    implements DialogButtonListener
{
    final WorkManagerFragment fragment;

    EmptyDialogListener2(WorkManagerFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onDialogBottonButtonClick()
    {
    }
}
