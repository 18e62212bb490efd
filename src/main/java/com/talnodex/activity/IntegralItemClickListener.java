/*
 * A list item click listener for the points record screen. Its handler is empty, so clicking a row
 * does nothing.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

class IntegralItemClickListener implements AdapterView.OnItemClickListener {

    final IntegralRecordActivity activity;

    IntegralItemClickListener(IntegralRecordActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
