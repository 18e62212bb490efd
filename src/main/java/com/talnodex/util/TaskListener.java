/*
 * Callback for a load: text result on success, FailureType on error, and integer progress.
 */
package com.talnodex.util;

public interface TaskListener {

	public void onSuccess(String result);

	public void onError(FailureType type);

	public void onProgress(int progress);
}
