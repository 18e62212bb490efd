/*
 * A TimerTask that opens the soft keyboard for the activity's addressEdit field.
 */
package com.talnodex.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class PersonInfoAddressShowKeyboardTask extends TimerTask {
    final PersonInfoAddressActivity activity;


    PersonInfoAddressShowKeyboardTask(PersonInfoAddressActivity personInfoAddressActivity) {
        activity = personInfoAddressActivity;
    }


    @Override
    public void run() {
        // When scheduled on a java.util.Timer, run executes on the timer's thread. addressEdit
        // must be non-null by then, or this line throws NullPointerException.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.addressEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(activity.addressEdit, 0);
    }
}
