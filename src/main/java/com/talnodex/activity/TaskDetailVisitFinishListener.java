/*
 * Click listener that closes the owning customer-visit screen by calling finish, whichever view
 * was clicked.
 */
package com.talnodex.activity;

import android.view.View;

class TaskDetailVisitFinishListener implements View.OnClickListener {
    
    
    final TaskDetailVisitCustomerActivity activity;
    
    TaskDetailVisitFinishListener(TaskDetailVisitCustomerActivity activity){
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
