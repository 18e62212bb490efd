/*
 * Handles the delete button. It lists every saved group as a numbered label taken from the first
 * line of that group's summary and shows a select dialog. On selection it removes that group from
 * all four of the owner's parallel lists and redraws the totals.
 */
package com.talnodex.customwidget.infomanager;

import android.app.Activity;
import android.view.View;

import com.talnodex.exreport.widget.ActionSheetListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.logutil.usertrack.UserTrackLogger;

import java.util.ArrayList;
import java.util.List;

class DeleteClickListener implements View.OnClickListener,ActionSheetListener {
	final InfoManagerWidget owner;
	private int selectedIndex;
	List labels;
	DeleteClickListener(final InfoManagerWidget owner) {
		this.owner = owner;
		this.selectedIndex=0;
		labels=new ArrayList();
	}
	
	@Override
	public void onClick(View v) {
		UserTrackLogger.logButtonClick("sc");
		selectedIndex=0;
		// The dialog is hosted by the parent activity when there is one, otherwise by the owner's
		// own activity.
		Activity activity= owner.activity.getParent() != null ? (Activity) owner.activity.getParent()
				: (Activity) owner.activity;
		if(labels.size()>0){
			labels.clear();
		}
		for(int i=0;i<this.owner.groupSummaries.size();i++){
			String s=this.owner.groupSummaries.get(i);
			String[] fields = s.split("\n");
			// A summary "A\n    B" at index 0 gives the label "1.A".
			labels.add((1+i) + "." + fields[0]);
		}	
		DialogHelper.getInstance(activity).showSelectDialog("请选择：",this.selectedIndex,labels,this);

	}
	@Override
	public void onSelect(int index) {
		this.selectedIndex=index;
		//删除操作，每删除一个数据单元，要把汇总条跟集合里与这个单元相关的信息一并删除
		if(this.owner.groupSummaries.size()>this.selectedIndex){
			this.owner.groupSummaries.remove(this.selectedIndex);
			this.owner.groupElements.remove(this.selectedIndex);
			this.owner.firstValues.remove(this.selectedIndex);
			this.owner.secondValues.remove(this.selectedIndex);
			this.owner.refreshTotals();
		}		
		
	}
}
