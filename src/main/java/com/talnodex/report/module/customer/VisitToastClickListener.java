package com.talnodex.report.module.customer;

import android.view.View;
import android.widget.Toast;

/**
 * 点击时以Toast显示名称
 */
class VisitToastClickListener implements View.OnClickListener {
	final CustomerListAdapter f;
	final VisitRowHolder holder;

	VisitToastClickListener( CustomerListAdapter whom,VisitRowHolder holder2 ) {
		this.f = whom;
		this.holder = holder2;
	}
	
	@Override
	public void onClick(View v) {
		// Reads the name when tapped, so a reused row shows its current name; needs an attached
		// fragment.
		Toast.makeText(f.fragment.getActivity(), holder.nameText.getText().toString(), Toast.LENGTH_SHORT).show();
	}
}
