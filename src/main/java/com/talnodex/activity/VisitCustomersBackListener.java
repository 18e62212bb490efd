/*
 * Finishes the owning VisitCustomersActivity whenever the attached view is clicked, with no other
 * state change.
 */
package com.talnodex.activity;

import android.view.View;

class VisitCustomersBackListener implements View.OnClickListener {
    final VisitCustomersActivity activity;

    VisitCustomersBackListener(VisitCustomersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
