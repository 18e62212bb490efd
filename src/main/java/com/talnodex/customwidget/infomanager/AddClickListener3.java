/*
 * Forwards a click on the control's add button to its callback activity, passing the owning
 * control along.
 */
package com.talnodex.customwidget.infomanager;

import android.view.View;

/**点击选取监听*/
class AddClickListener3 implements View.OnClickListener {
	final InfoManagerControl owner;
	AddClickListener3(InfoManagerControl controller) {
		this.owner = controller;
	}
	
	@Override
	public void onClick(View v) {
		owner.callBack.onControllerUpdated(owner);
	}
}
