/*
 * Opens the action sheet for a CascadeEchoField's child items and routes the picked index back to
 * the field's onSelect.
 */
package com.talnodex.customwidget.cascade;

import android.view.View;

import com.talnodex.exreport.widget.DialogHelper;

import java.util.List;

class CascadeItemClickListener implements View.OnClickListener {

	final CascadeEchoField owner;
	final List items;

	CascadeItemClickListener(CascadeEchoField cascadeechofield, List list) {
		owner = cascadeechofield;
		items = list;
	}

	@Override
	public void onClick(View v) {
		// An embedded activity shows the sheet through its parent; the field itself is passed as
		// the selection listener.
		DialogHelper.getInstance(owner.activity.getParent() != null ? owner.activity.getParent() : owner.activity).showActionSheet("", 0, items, owner);
	}
}
