package com.talnodex.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.talnodex.management.R;

/**
 * Caps the text of the field chosen by the apply type, and reverts any edit that pushes it past
 * maxShortInputLength.
 */
class ApplyTitleWatcher implements TextWatcher
{
    final ApplyDetailActivity activity;

    ApplyTitleWatcher(ApplyDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void afterTextChanged(Editable editable)
    {
        EditText input = null;
        // Only apply types "4" and "2" have a capped field. Any other type leaves input null, so the
        // edit is ignored.
        if (activity.applyType.equals("4"))
        {
            input = activity.contentEdit;
        } else
        if (activity.applyType.equals("2"))
        {
            input = activity.businessAddressEdit;
        }
        if (input != null)
        {
            if (input.getText().toString().length() <= ApplyDetailActivity.maxShortInputLength)
            {
                // subtitleText holds the last text within the limit, which the rollback below
                // restores.
                activity.subtitleText = input.getText().toString();
                return;
            }
            // Too long: restore the last accepted text
            input.setText(activity.subtitleText);
            // Puts the cursor at the end of the restored text.
            input.setSelection(activity.subtitleText.length());
            Toast.makeText(activity, activity.getString(R.string.apply_title_cannot_over_50), Toast.LENGTH_SHORT).show();
            return;
        } else
        {
            return;
        }
    }
}
