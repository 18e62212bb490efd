/*
 * Shows the text of a ranking row's department cell as a short toast; the holder is read at click
 * time, so the toast matches what the row shows when it is tapped.
 */
package com.talnodex.report.module.visit;

import android.view.View;
import android.widget.Toast;

class DepartmentClickListener implements View.OnClickListener{
	final VisitRankingAdapter adapter;
	final VisitRankingItemHolder holder;
	
	DepartmentClickListener(VisitRankingAdapter adapter, VisitRankingItemHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	

	@Override
	public void onClick(View v) {
		Toast.makeText(adapter.fragment.getActivity(),holder.departmentView.getText().toString(), Toast.LENGTH_SHORT).show();
	
	}

}
