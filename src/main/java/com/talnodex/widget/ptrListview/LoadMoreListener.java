package com.talnodex.widget.ptrListview;

public interface LoadMoreListener {
    /**
     * The list reached its footer (or the footer was tapped) while more data is expected.
     */
    void onLoadMore();

    default void onRefresh() {
    }
}
