/*
 * Each tick redraws a sending message's progress from message.progress; for example, 35 shows
 * "35%". When ApiUrls.isUserTypeOneFourFive() is true, the progress views are hidden instead. On
 * SUCCESS or FAIL the progress views are hidden and the timer is cancelled, which ends the ticks.
 */
package com.talnodex.adapter;

import android.view.View;

import com.easemob.chat.EMMessage.Status;
import com.talnodex.config.ApiUrls;
import com.talnodex.util.ImHelper;

class ProgressUpdateRunnable implements Runnable {
    final ProgressTimerTask parent;
    
    ProgressUpdateRunnable(ProgressTimerTask parent) {
    		this.parent = parent;
    }
    
    @Override
    public void run() {
    	  if (ApiUrls.isUserTypeOneFourFive()) {
    		  parent.holder.progressBar.setVisibility(View.GONE);
    		  parent.holder.progressText.setVisibility(View.GONE);
    	  } else {
    		  parent.holder.progressBar.setVisibility(View.VISIBLE);
    		  parent.holder.progressText.setText(parent.message.progress + "%");
    		  parent.holder.progressText.setVisibility(View.VISIBLE);
    	  }
      
      // Checked after the progress draw, so the final tick leaves the views hidden even though
      // they were just shown.
      if (parent.message.status == Status.SUCCESS) {
    	  parent.holder.progressBar.setVisibility(View.GONE);
		  parent.holder.progressText.setVisibility(View.GONE);
        parent.timer.cancel();
      } else if (parent.message.status == Status.FAIL) {
    	  parent.holder.progressBar.setVisibility(View.GONE);
    	  parent.holder.progressText.setVisibility(View.GONE);
          if (ApiUrls.isUserTypeOneFourFive()) {
        	  parent.holder.failIcon.setVisibility(View.GONE);
          } else {
        	  parent.holder.failIcon.setVisibility(View.VISIBLE);
          }
        // The fail icon follows the same user-type flag as the progress views. Cancelling stops
        // the timer's later runs.
        ImHelper.handleSendFailure(parent.host.activity, ApiUrls.isUserTypeOneFourFive());
        parent.timer.cancel();
      }

    }
  }
