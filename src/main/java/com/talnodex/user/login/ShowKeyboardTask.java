/*
 * Timer task that raises the soft keyboard for LoginActivity's account input field when it runs.
 * It gets the input method service from the field's own context.
 */
package com.talnodex.user.login;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final LoginActivity activity;

    ShowKeyboardTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.accountInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard without forcing it to stay open.
        imm.showSoftInput(activity.accountInput, 0);
    }
}
