/*
 * Click listener with an empty onClick: a view given it takes clicks and nothing follows.
 */
package com.talnodex.activity;

import android.view.View;

class TaskDetailUpdateNoOpListener implements View.OnClickListener {
    

    final TaskDetailUpdateVersionActivity activity;
    
    TaskDetailUpdateNoOpListener(TaskDetailUpdateVersionActivity activity){
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		
	}

}
