/*
 * Click listener with an empty onClick: a view given it takes clicks and nothing follows.
 */
package com.talnodex.activity;

import android.view.View;

class TaskDetailVisitNoOpListener implements View.OnClickListener {
    

    final TaskDetailVisitCustomerActivity activity;
    
    TaskDetailVisitNoOpListener(TaskDetailVisitCustomerActivity activity){
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		
	}

}
