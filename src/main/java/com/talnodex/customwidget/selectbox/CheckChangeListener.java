/*
 * Listener set on the editable check box of SelectBoxField; its handler body is empty, so a check
 * change triggers nothing here.
 */
package com.talnodex.customwidget.selectbox;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final SelectBoxField owner;

    CheckChangeListener(SelectBoxField owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
