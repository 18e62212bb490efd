/*
 * Handles keys for a dialog opened by the card-detail activity. Back closes the stored dialog if
 * it is showing and cancels the activity's request if it has not finished.
 */
package com.talnodex.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class IMWorkNewCardDetialKeyListener implements DialogInterface.OnKeyListener {

	final IMWorkNewCardDetialActivity activity;
	final Dialog dialog;
	
	IMWorkNewCardDetialKeyListener(IMWorkNewCardDetialActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    	// Back key closes the dialog and cancels a running request
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		if(this.dialog.isShowing()){
    			this.dialog.dismiss();
    			
    		}
    		if(activity.requestTask!=null && !activity.requestTask.isFinished()){
    			activity.requestTask.cancel(true);
    		}
    		// Back returns false so the key is not consumed. Every other key returns true and is
    		// swallowed, so only Back acts on the dialog.
    		return false;
    	}
        return true;
	}

}
