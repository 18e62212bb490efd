/*
 * Package-private callback with one onFinished notification that takes no arguments and returns
 * nothing.
 */
package com.talnodex.util;

interface VoidCallback {
	public void onFinished();
}
