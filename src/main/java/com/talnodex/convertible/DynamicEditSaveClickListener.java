/*
 * Click listener that passes a save button press to the edit activity's needConfirmExit.
 */
package com.talnodex.convertible;

import android.view.View;

class DynamicEditSaveClickListener implements View.OnClickListener {
    final DynamicEditActivity activity;

    DynamicEditSaveClickListener(DynamicEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.needConfirmExit();
    }

}
