/*
 * Toggles the visit panel under a tapped customer row and keeps the selected row in the adapter,
 * with -1 meaning no row is selected.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;

class TempCustomerItemClickListener implements AdapterView.OnItemClickListener {

    final TempCustomerActivity activity;
    
    TempCustomerItemClickListener(TempCustomerActivity activity){
        this.activity = activity;
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Row 0 is ignored and every other row shifts down by one, so list row 3 maps to adapter
		// item 2.
		if (position != 0) {
			position = position - 1;
			UserTrackLogger.logListItemClick("lb",position);
			System.out.println("position ======= " + position);
			if (activity.customerAdapter != null && view != null) {

				// With nothing selected the tapped row opens its panel; tapping the selected row
				// again hides it and resets to -1; tapping a different row selects it and
				// invalidates the list so every row is redrawn, including the one selected before.
				if (activity.customerAdapter.getSelectedPosition() == -1) {
					view.findViewById(R.id.ll_visit_layout)
							.setVisibility(View.VISIBLE);
					activity.customerAdapter.setSelectedPosition(position);
				} else {
					if (position == activity.customerAdapter.getSelectedPosition()) {
						view.findViewById(R.id.ll_visit_layout)
								.setVisibility(View.GONE);
						activity.customerAdapter.setSelectedPosition(-1);
					} else {
						view.findViewById(R.id.ll_visit_layout)
								.setVisibility(View.VISIBLE);
						activity.customerAdapter.setSelectedPosition(position);
						activity.customerAdapter.notifyDataSetInvalidated();
					}
				}
			}
		}
	}
}
