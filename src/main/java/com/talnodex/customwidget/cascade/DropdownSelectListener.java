/*
 * Select listener for DropdownCascadeField's dropdowns: stores the picked item for its level,
 * clears the deeper levels and loads the next one.
 */
package com.talnodex.customwidget.cascade;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.dao.CasListItem;
import com.talnodex.widget.ItemChooseListener;

class DropdownSelectListener implements ItemChooseListener {

	final DropdownCascadeField owner;

	DropdownSelectListener(DropdownCascadeField cascadeDropdownField) {
		owner = cascadeDropdownField;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Reads the parent's tag as the level index.
		int tag = (Integer) parent.getTag();
		CasListItem item = owner.adapters[tag].getCasItem(position);
		// Also makes this level's item the widget's current code and name.
		owner.selectedCode = owner.valueMatrix[tag][0] = item.getCode();
		owner.selectedName = owner.valueMatrix[tag][1] = item.getName();
		System.out.println("tag = " + tag);
		System.out.println("mSelkey = " + owner.selectedCode);
		System.out.println("" + owner.selectedName);
		// Deeper text is cleared; the adapters themselves are emptied later through
		// updateSpinnersFrom.
		for(int i = tag + 1; i < owner.levels; i++) {
			owner.dropdowns[i].clearText();
		}
		
		//加载下一级
		if(tag < owner.levels - 1) {
			if(!owner.valueMatrix[tag][0].equals("")) {
				owner.loadLevel(tag + 1, item.getCode());
			} else {
				owner.updateSpinnersFrom(tag);
			}
		}
	}
}
