package com.talnodex.widget.ptrListview;

/**
 * Follows the pull header through its states: reset, prepare (pull started), refresh begin,
 * refresh complete, and every position change.
 */
public interface PtrUIHandler {
    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChanged(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrPositionInfo ptrPositionInfo);
}
