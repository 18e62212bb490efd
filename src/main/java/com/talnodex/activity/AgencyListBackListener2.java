/*
 * Click listener that, on each click, asks the agency list activity it holds to open the
 * add-agency screen.
 */
package com.talnodex.activity;

import android.view.View;

class AgencyListBackListener2 implements View.OnClickListener {
    final AgencyListActivity activity;

    AgencyListBackListener2(AgencyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.openAddAgency();
    }
}
