package com.talnodex.userdefined.gesture;

/**
 * Results of GesturePatternView. The code is the pattern as the cell numbers 1-9 in drawing
 * order, for example "1235".
 */
public interface GestureCallback {

	/** A pattern was drawn (both modes). */
	void onGestureCodeInput(String code);

	/** Verify mode: the pattern equals the stored one. */
	void onVerifyPassed();

	/** Verify mode: the pattern differs from the stored one. */
	void onVerifyFailed();

	/** Whether the trace line between the touched cells is drawn. */
	boolean isTrackEnabled();
}
