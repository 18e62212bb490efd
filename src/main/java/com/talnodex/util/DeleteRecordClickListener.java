/*
 * Click handler that passes its stored record to the owning helper's listener as a delete request;
 * the listener is read at click time.
 */
package com.talnodex.util;

import android.view.View;

import com.talnodex.dao.MyOperatorRecord;

class DeleteRecordClickListener implements View.OnClickListener {
	final MyOperatorRecord record;
	final OperatorRecordHelper owner;

	DeleteRecordClickListener(OperatorRecordHelper owner, MyOperatorRecord record) {
		this.owner = owner;
		this.record = record;
	}

	@Override
	public void onClick(View v) {
		owner.listener.onDelete(record);
	}
}
