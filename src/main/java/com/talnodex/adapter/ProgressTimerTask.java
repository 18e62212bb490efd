/*
 * Timer task that posts a ProgressUpdateRunnable to the activity's UI thread on each run. It
 * carries its timer so that runnable can cancel it once the message succeeds or fails.
 */
package com.talnodex.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
			final ChatMessageAdapter host;
			final ChatMessageViewHolder holder;
			final EMMessage message;
			final Timer timer;
    
    ProgressTimerTask(ChatMessageAdapter host, ChatMessageViewHolder holder, EMMessage message, Timer timer) {
    		this.host = host;
    		this.holder = holder;
    		this.message = message;
    		this.timer = timer;
    }
    
    @Override
    public void run() {
      host.activity.runOnUiThread(new ProgressUpdateRunnable(this));
    }
  }
