/*
 * Shows a short toast with the department of the gray point at its bound position, looked up in
 * the adapter's current list when the view is clicked.
 */
package com.talnodex.adapter;

import android.view.View;
import android.widget.Toast;

import com.talnodex.dao.GrayPoint;

class GrayPointClickListener implements View.OnClickListener {
    final GrayPointAdapter adapter;
    final int position;

    GrayPointClickListener(GrayPointAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(adapter.context, ((GrayPoint) adapter.grayPoints.get(position)).getDepartment(), Toast.LENGTH_SHORT).show();
    }
}
