/*
 * Closes the activity's current filter popup on click, using the activity given at construction.
 */
package com.talnodex.chart;

import android.view.View;

class DismissPopupListener implements View.OnClickListener{
		
		DismissPopupListener(LocationCustomerActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			activity.limitPopup.dismiss();
		}		
		final LocationCustomerActivity activity;
		
	}
