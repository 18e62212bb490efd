/*
 * Shows a short Toast with the department at the stored position, read from the adapter's current
 * list when the click happens, so a list swapped in by setVisitPoints is the one used.
 */
package com.talnodex.adapter;

import android.view.View;
import android.widget.Toast;

class VisitPointClickListener implements View.OnClickListener {
    final int position;
    final VisitPointAdapter adapter;

    VisitPointClickListener(VisitPointAdapter adapter, int position) {
        this.adapter = adapter; this.position = position;
    }
    
    @Override
    public void onClick(View v) {
    	Toast.makeText(adapter.context, adapter.visitPoints.get(position).getDepartment(), Toast.LENGTH_SHORT).show();
    }

}
