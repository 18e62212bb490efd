/*
 * Caps the reason text at maxInputLength characters: after each edit it either saves the text as
 * the last accepted value in the activity's titleText or, when too long, restores that saved value
 * and shows a toast.
 */
package com.talnodex.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.talnodex.management.R;

class ReasonLengthWatcher implements TextWatcher {

    final ApplyDetailActivity activity;

    ReasonLengthWatcher(ApplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = activity.reasonEdit.getText().toString().length();
        if (length <= ApplyDetailActivity.maxInputLength) {
            activity.titleText = activity.reasonEdit.getText().toString();
        } else {
            // setText fires this watcher again; the restored text is within the limit, so that
            // second pass only saves it. The cursor is then put at the end.
            activity.reasonEdit.setText(activity.titleText);
            activity.reasonEdit.setSelection(activity.titleText.length());
            Toast.makeText(activity, activity.getString(R.string.apply_reason_cannot_over_300), Toast.LENGTH_SHORT).show();
        }
    }
}
