/*
 * Back button click handler that delegates to the old gray chart screen's doBack.
 */
package com.talnodex.activity;

import android.view.View;

class GrayChatOldBackClickListener implements View.OnClickListener {
    final GrayChatActivityOld activity;

    GrayChatOldBackClickListener(GrayChatActivityOld activity) { this.activity = activity; }

    @Override
    public void onClick(View v)
    {
        activity.doBack();
    }
}
