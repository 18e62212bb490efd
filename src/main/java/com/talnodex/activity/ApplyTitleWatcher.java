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

    ApplyTitleWatcher(ApplyDetailActivity applydetailactivity)
    {
        activity = applydetailactivity;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void afterTextChanged(Editable editable)
    {
        EditText obj = null;
        // Only apply types "4" and "2" have a capped field. Any other type leaves obj null, so the
        // edit is ignored.
        if (activity.applyType.equals("4"))
        {
            obj = activity.contentEdit;
        } else
        if (activity.applyType.equals("2"))
        {
            obj = activity.businessAddressEdit;
        }
        if (obj != null)
        {
            if (obj.getText().toString().length() <= ApplyDetailActivity.maxShortInputLength)
            {
                // subtitleText holds the last text within the limit, which the rollback below
                // restores.
                activity.subtitleText = obj.getText().toString();
                return;
            }
            // Too long: restore the last accepted text
            obj.setText(activity.subtitleText);
            // Puts the cursor at the end of the restored text.
            obj.setSelection(activity.subtitleText.length());
            Toast.makeText(activity, activity.getString(R.string.apply_title_cannot_over_50), 0).show();
            return;
        } else
        {
            return;
        }
    }
}
