/*
 * On run, shows the card through the activity's showCard after the response handler has set
 * pendingEvent.
 */
package com.talnodex.activity;

class IMWorkNewCardDetialRefreshRunnable implements Runnable {

	final IMWorkNewCardDetialResponseHandler handler;
	
	IMWorkNewCardDetialRefreshRunnable(IMWorkNewCardDetialResponseHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		handler.activity.showCard();
	}

}
