package com.talnodex.widget.ptrListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView with a footer that loads the next page when the list is scrolled to its end.
 * The footer shows one of three states: normal (more to load), loading, or no more data.
 */
public abstract class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private View footerView;
    private LoadMoreListener loadMoreListener;
    private boolean pullLoadEnable;
    private boolean loading;
    private boolean hasMore;

    public LoadMoreListView(Context context) {
        super(context);
        initFooter();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter();
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter();
    }

    private void initFooter() {
        pullLoadEnable = true;
        hasMore = true;
        footerView = createFooterView();
        if (footerView != null) {
            addFooterView(footerView, null, false);
            showNormalState();
        }
        setOnScrollListener(this);
    }

    public abstract View createFooterView();

    public abstract void showLoadingState();

    public abstract void showNormalState();

    public abstract void showNoMoreState();

    public void setOnMoreRefreshListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            showFooter();
            updateFooter();
        } else {
            hideFooter();
        }
    }

    /** A page has arrived: ends its load and shows whether more follow. */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        loading = false;
        updateFooter();
    }

    final void startLoadMore() {
        if (!pullLoadEnable || loading || !hasMore || loadMoreListener == null) {
            return;
        }
        loading = true;
        showLoadingState();
        loadMoreListener.onLoadMore();
    }

    /**
     * Ends the current page load; the footer then shows "more" or "no more" by hasMore.
     */
    public void stopLoadMore() {
        loading = false;
        updateFooter();
    }

    public void loadMoreComplete() {
        stopLoadMore();
    }

    public void onLoadComplete() {
        stopLoadMore();
    }

    public void finishLoadingHasMore() {
        hasMore = true;
        stopLoadMore();
    }

    public void finishLoadingNoMore() {
        hasMore = false;
        stopLoadMore();
    }

    public void setNoMoreData() {
        finishLoadingNoMore();
    }

    public void noMoreData() {
        finishLoadingNoMore();
    }

    public void onNoMoreData() {
        finishLoadingNoMore();
    }

    public void setLoadMoreFinished() {
        finishLoadingNoMore();
    }

    public void initLoadMore() {
        finishLoadingHasMore();
    }

    public void resetFooter() {
        finishLoadingHasMore();
    }

    public void updateFooter() {
        if (footerView == null) {
            return;
        }
        if (loading) {
            showLoadingState();
        } else if (hasMore) {
            showNormalState();
        } else {
            showNoMoreState();
        }
    }

    public void showFooter() {
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    public void hideFooter() {
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    public void showRefreshing() {
        loading = true;
        updateFooter();
    }

    public void hideRefreshing() {
        stopLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
