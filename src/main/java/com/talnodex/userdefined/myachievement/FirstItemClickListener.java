/*
 * Opens the detail for a tapped first-grid cell. It logs the tab code at that position and takes
 * the cell's bottom text as the counts string. It then calls AchievementTools.showAchievement with
 * the module id, the title and a credit flag of 0. Positions past firstList are ignored, and any
 * exception is printed and swallowed.
 */
package com.talnodex.userdefined.myachievement;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;

class FirstItemClickListener implements AdapterView.OnItemClickListener {
	final AchievementActivity activity;
	
	FirstItemClickListener(AchievementActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			if(position < activity.firstList.size()){
			   AchievementItem item = activity.firstList.get(position);
			   TextView child = (TextView) view.findViewById(R.id.bottomText);
			   // toString drops the spans, so "25" and "kg" become the plain "25kg".
			   String counts = child.getText().toString();
			   UserTrackLogger.logButtonClick(activity.tabCodes[position]);
			   int showCreditFlag = 0;
			   AchievementTools.showAchievement(activity, item.getModuleId(), item.getTitle(), showCreditFlag, counts);
			}		
		} catch (Exception e){ 
			e.printStackTrace();
		}
	}
}
