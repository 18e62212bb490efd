/*
 * Handles the add button: if no group is saved yet and a child widget reports a message, the
 * message is shown in an alert; otherwise the current inputs are saved as a group, the summary is
 * redrawn and the inputs are cleared.
 */
package com.talnodex.customwidget.infomanager;

import android.view.View;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class AddClickListener2 implements View.OnClickListener {
	final InfoManagerWidget owner;

	AddClickListener2(final InfoManagerWidget owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		String msg=null;
		UserTrackLogger.logButtonClick("jxtj");
		msg=this.owner.getDisplayText(this.owner.activity);
		// Once any group exists, getDisplayText returns null, so later groups are saved without
		// this check.
		if(msg!=null){
			DialogHelper.getInstance(this.owner.activity).showAlertDialog("提示", msg.toString());
		}
		else{
			this.owner.collectGroup();
			this.owner.refreshTotals();
			this.owner.resetChildren();
		}
	}
}
