/*
 * Click listener that, on each click, asks the agency list activity it holds to open the
 * coordinate screen.
 */
package com.talnodex.activity;

import android.view.View;

class AgencyListClickListener implements View.OnClickListener {
    final AgencyListActivity activity;

    AgencyListClickListener(AgencyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

            activity.openCoordinate();

    }
}
