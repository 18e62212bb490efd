package com.talnodex.report.module.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.report.model.CustomerLevel;

class MenuListItemClickListener implements AdapterView.OnItemClickListener {
	final ReportCustomerMenuListFragment f;

	MenuListItemClickListener(ReportCustomerMenuListFragment fragment) {
		f = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes f.levels, the same list the adapter shows.
		CustomerLevel level = f.levels.get(position);
		
		Intent data = new Intent();
		data.putExtra(ReportCustomerMenuListFragment.class.getSimpleName(), level);
        // Delivers the result by a direct call, so a target fragment must be set.
        f.getTargetFragment().onActivityResult(f.getTargetRequestCode(), Activity.RESULT_OK, data);
        
        f.hideWithDelay();
	}

}
