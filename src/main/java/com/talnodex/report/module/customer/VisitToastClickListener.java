/*
 * Shows the holder's current name text in a short toast when clicked. The holder is read at click
 * time, so a recycled row shows the name it holds now.
 */
package com.talnodex.report.module.customer;

import android.view.View;
import android.widget.Toast;

/**
 * 点击时以Toast显示名称
 */
class VisitToastClickListener implements View.OnClickListener {
	final CustomerListAdapter adapter;
	final VisitRowHolder holder;

	VisitToastClickListener( CustomerListAdapter adapter,VisitRowHolder holder ) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		Toast.makeText(adapter.fragment.getActivity(), holder.nameText.getText().toString(), Toast.LENGTH_SHORT).show();
	}
}
