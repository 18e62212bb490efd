/*
 * Receives each HttpTask run's status code, its status line or exception text, and the response
 * body.
 */
package com.ixnofen.push.http;

public interface ResponseCallback {
	void onResult(int code, String error, String result);
}
