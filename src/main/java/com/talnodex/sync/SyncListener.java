/*
 * Receives one sync outcome: whether it succeeded, and the tag of that request.
 */
package com.talnodex.sync;

public interface SyncListener {
	public void SyncResult(boolean success, String tag);
}
