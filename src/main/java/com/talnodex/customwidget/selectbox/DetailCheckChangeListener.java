/*
 * Listener set on the read-only detail check box of SelectBoxField; its handler body is empty, so
 * a check change triggers nothing here.
 */
package com.talnodex.customwidget.selectbox;

import android.widget.CompoundButton;

class DetailCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final SelectBoxField owner;

    DetailCheckChangeListener(SelectBoxField owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
