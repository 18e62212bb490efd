/*
 * Click listener that hands back navigation over to the check activity's doBack.
 */
package com.talnodex.convertible;

import android.view.View;

class CheckBackClickListener implements View.OnClickListener {

    final CheckActivity activity;

    CheckBackClickListener(CheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.doBack();
    }

}
