/*
 * Click listener that closes the owning update screen by calling finish, whichever view was
 * clicked.
 */
package com.talnodex.activity;

import android.view.View;

class TaskDetailUpdateFinishListener implements View.OnClickListener {
    
    
    final TaskDetailUpdateVersionActivity activity;
    
    TaskDetailUpdateFinishListener(TaskDetailUpdateVersionActivity activity){
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
