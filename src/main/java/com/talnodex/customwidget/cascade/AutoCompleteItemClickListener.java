/*
 * Turns a tapped auto-complete dropdown row into the widget's selected code and refreshes its
 * cascaded echo fields.
 */
package com.talnodex.customwidget.cascade;

import android.view.View;
import android.widget.AdapterView;

class AutoCompleteItemClickListener implements AdapterView.OnItemClickListener {
    final AutoCompleteTextControl widget;
    AutoCompleteItemClickListener(AutoCompleteTextControl widget) {
        this.widget = widget;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // keys is built from completions, so this bound keeps the index in range.
        if (widget.completions.size() > position) {
            widget.selectedValue = widget.completions.get(widget.keys[position]);
            widget.refreshCascade();
        }
    }
}
