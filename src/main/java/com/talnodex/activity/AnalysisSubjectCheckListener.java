/*
 * Reacts when the checked button in the analysis subject radio group changes by asking the farmer
 * analysis activity it holds to request its data again.
 */
package com.talnodex.activity;

import android.widget.RadioGroup;

import com.talnodex.management.R;

class AnalysisSubjectCheckListener implements RadioGroup.OnCheckedChangeListener {
    final FamerAnalysisActivity activity;

    AnalysisSubjectCheckListener(FamerAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each of the six listed subject buttons leads to the same requestData call, so the switch
        // only filters by id; any other id falls to the default branch and does nothing.
        switch (checkedId) {
            case R.id.customer_status_radiobtn:
                activity.requestData();
                break;
            case R.id.sow_herds_radiobtn:
                activity.requestData();
                break;
            case R.id.pig_herds_radiobtn:
                activity.requestData();
                break;
            case R.id.market_radiobtn:
                activity.requestData();
                break;
            case R.id.material_habit_radiobtn:
                activity.requestData();
                break;
            case R.id.farmers_question_radiobtn:
                activity.requestData();
                break;
            default:
                break;
        }
    }
}
