/*
 * Opens ContactInfoActivity for the tapped person, passing that person's login id under the extra
 * im_contact_id.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.adapter.ContactMember;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class TaskPersonItemClickListener implements AdapterView.OnItemClickListener {
    

    final TaskPersonActivity activity;
    
    TaskPersonItemClickListener(TaskPersonActivity activity){
        this.activity = activity;
    }
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The tracking log counts rows from 1, so the first row is logged as 1.
		UserTrackLogger.logListItemClick("lb",position+1);
		// A position at or past the end of personList is still logged but opens nothing; with five
		// people, position 5 returns here.
		if (position >= activity.personList.size()) {
			return;
		}
		 Intent intent = new Intent(activity, ContactInfoActivity.class);
		 intent.putExtra("im_contact_id", activity.personList.get(position).getLoginId());
		 activity.startActivity(intent);
		
	}
}
