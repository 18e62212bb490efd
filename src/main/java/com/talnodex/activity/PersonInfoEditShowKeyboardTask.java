/*
 * A TimerTask that asks the input method service to show the soft keyboard for the activity's
 * contentEdit field.
 */
package com.talnodex.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class PersonInfoEditShowKeyboardTask extends TimerTask{
    final PersonInfoEditActivity activity;


    PersonInfoEditShowKeyboardTask(PersonInfoEditActivity personInfoEditActivity) {
        activity = personInfoEditActivity;
    }


    @Override
    public void run() {
        // The service is fetched from the field's own context, and flag 0 passes no extra show
        // options.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(activity.contentEdit, 0);
    }
    }
