/*
 * Click listener that closes the owning task-detail screen by calling finish, whichever view was
 * clicked.
 */
package com.talnodex.activity;

import android.view.View;

class TaskDetailPublishFinishListener implements View.OnClickListener {
    
    
    final TaskDetailPublishPersonInfoActivity activity;
    
    TaskDetailPublishFinishListener(TaskDetailPublishPersonInfoActivity activity){
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
