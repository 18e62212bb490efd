/*
 * Click listener whose onClick is empty, so a view given it takes clicks but nothing happens.
 */
package com.talnodex.activity;

import android.view.View;

class TaskDetailPublishNoOpListener implements View.OnClickListener {
    

    final TaskDetailPublishPersonInfoActivity activity;
    
    TaskDetailPublishNoOpListener(TaskDetailPublishPersonInfoActivity activity){
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		
	}

}
