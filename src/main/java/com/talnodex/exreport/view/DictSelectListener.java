/*
 * Handles a row tap in a single-choice dictionary list. It marks that row in the RadioListAdapter
 * and subscribes the given type, together with the chosen DictInfo code, through
 * HomeFunctionManager. It then has ReportSubscribeActivity rebuild its lists and closes the
 * dialog.
 */
package com.talnodex.exreport.view;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.customer.dao.DictInfo;
import com.talnodex.exreport.widget.RadioListAdapter;
import com.talnodex.report.firstpage.HomeFunctionManager;

import java.util.List;

class DictSelectListener implements AdapterView.OnItemClickListener {

	/**
	 * Must hold DictInfo entries in the same order as the adapter rows, because the tapped
	 * position indexes it directly.
	 */
	final List dictList;
	final String subscribeType;
	final Dialog dialog;
	final RadioListAdapter selector;
	final ReportSubscribeActivity activity;

	DictSelectListener(ReportSubscribeActivity activity, RadioListAdapter selector,
			List dictList, String subscribeType, Dialog dialog) {
		this.activity = activity;
		this.selector = selector;
		this.dictList = dictList;
		this.subscribeType = subscribeType;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selector.setSelectedPosition(position);
		DictInfo info = (DictInfo) dictList.get(position);
		HomeFunctionManager.getInstance(activity.context).addItemWithDict(
				subscribeType, info.getCode());
		activity.refreshLists();
		dialog.dismiss();
	}

}
