/*
 * Reloads the farmer analysis data when the stock or the structure radio button becomes checked.
 */
package com.talnodex.activity;

import android.widget.RadioGroup;

import com.talnodex.management.R;

class AnalysisTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final FamerAnalysisActivity activity;

    AnalysisTypeCheckListener(FamerAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both listed ids call the same requestData; any other id is ignored by the default
        // branch.
        switch (checkedId) {
            case R.id.radioButtonStock:
                activity.requestData();
                break;
            case R.id.radioButtonStructure:
                activity.requestData();
                break;
            default:
                break;
        }
    }
}
