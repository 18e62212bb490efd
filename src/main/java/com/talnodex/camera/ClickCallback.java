/*
 * Callback with a single argument-free click method; no view is passed.
 */
package com.talnodex.camera;

interface ClickCallback {
	void onClick();
}
