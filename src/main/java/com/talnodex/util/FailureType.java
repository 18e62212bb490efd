/*
 * Lists the three failure kinds that TaskListener.onError reports to its listener.
 */
package com.talnodex.util;

public enum FailureType {
	TIMEOUT, NETWORK, FAIL;
}
