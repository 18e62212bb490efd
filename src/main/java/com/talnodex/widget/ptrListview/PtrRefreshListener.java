package com.talnodex.widget.ptrListview;

public interface PtrRefreshListener {
    /**
     * The header was pulled past the refresh offset (or autoRefresh ran); call refreshComplete when
     * the data is in.
     */
    void onRefresh(PtrFrameLayout frame);
}
