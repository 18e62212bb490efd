/*
 * Runs the owning LoginService's dealWithResponse with the response text on this new thread, not
 * on the handler's thread.
 */
package com.talnodex.service;

class ResponseThread extends Thread {
	final LoginHandler handler;
	final String content;

	ResponseThread(LoginHandler hander, String content) {
		this.handler = hander;
		this.content = content;
	}

	@Override
	public void run() {
		handler.service.dealWithResponse(content);
	}
}
