/*
 * Listener told when a location request starts and when data arrives.
 */
package com.talnodex.im.location;

/**
 * Interface for LocationCallback.
 * */
public interface LocationCallback {

	public void onStart();

	public void onData(Object data);
}
