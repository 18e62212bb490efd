package com.talnodex.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.dao.Modules;

import java.util.List;

/**
 * Applies a work type picked from a dialog list to the search condition, closes the dialog and
 * redraws the sift panel. Row 0 clears the type filter.
 */
class WorkTypeItemClickListener implements AdapterView.OnItemClickListener {

    final IMWorkSearchActivity activity;

    /**
     * workTypes holds Modules entries, shifted by one against the list rows because row 0 is not
     * taken from it.
     */
    final List workTypes;

    final Dialog dialog;

    WorkTypeItemClickListener(IMWorkSearchActivity activity, List workTypes, Dialog dialog) {
        this.activity = activity;
        this.workTypes = workTypes;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.searchCondition.setWorkType(null);
            activity.searchCondition.setWorkTypeId(null);
        } else {
            // Each row after the first maps to workTypes at position - 1. For example, row 3 uses
            // workTypes.get(2) for both the text and the id.
            activity.searchCondition
                    .setWorkType(((Modules) workTypes.get(position - 1))
                            .getText());
            activity.searchCondition
                    .setWorkTypeId(((Modules) workTypes.get(position - 1))
                            .getId());
        }
        // The dialog is closed before the redraw, so the sift panel shows the new condition after
        // the picker is gone.
        dialog.dismiss();
        activity.refreshSiftFragment();
    }
}
