/*
 * Lets a tap on the SelectBoxField label flip its check box, logging the tap with the user-track
 * logger first.
 */
package com.talnodex.customwidget.selectbox;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class ClickToggleListener implements View.OnClickListener {

    final SelectBoxField owner;

    ClickToggleListener(SelectBoxField owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        UserTrackLogger.logClickDeprecated(view, "选中");
        // Flipping the state also fires the check box's own change listener.
        owner.checkBox.setChecked(owner.checkBox.isChecked() ? false : true);
    }
}
