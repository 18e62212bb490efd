/*
 * Returns the tapped customer level to the fragment that opened the level list. The level goes
 * into an Intent under the list fragment's simple class name, the target's onActivityResult is
 * called directly with RESULT_OK, and then the list hides.
 */
package com.talnodex.report.module.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.report.model.CustomerLevel;

class MenuListItemClickListener implements AdapterView.OnItemClickListener {
	final ReportCustomerMenuListFragment fragment;

	MenuListItemClickListener(ReportCustomerMenuListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes fragment.levels, the same list the adapter shows.
		CustomerLevel level = fragment.levels.get(position);
		
		Intent data = new Intent();
		data.putExtra(ReportCustomerMenuListFragment.class.getSimpleName(), level);
        // The target fragment must be set before this runs, as
        // ReportCustomerVisitMenuFragment.showLevelMenu does with request code 0.
        fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(), Activity.RESULT_OK, data);
        
        fragment.hideWithDelay();
	}

}
