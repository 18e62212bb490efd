package com.talnodex.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView with pull-down refresh: pulling down past a threshold while the first row is at the
 * top tells the RefreshListener, until onRefreshComplete. It also reports the first visible row.
 */
public class ListViewEx extends ListView implements AbsListView.OnScrollListener {
    private RefreshListener refreshListener;
    private FirstItemVisibleListener firstItemListener;
    private boolean refreshing;
    private float downY = -1;
    private int firstItem = -1;

    public ListViewEx(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public ListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnFirstItemVisibleListener(FirstItemVisibleListener listener) {
        this.firstItemListener = listener;
    }

    /**
     * Starts a refresh as if the user had pulled the list.
     */
    public void refresh() {
        if (!refreshing && refreshListener != null) {
            refreshing = true;
            refreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                float threshold = 60 * getResources().getDisplayMetrics().density;
                if (downY >= 0 && ev.getY() - downY > threshold && getFirstVisiblePosition() == 0) {
                    refresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem != firstItem) {
            firstItem = firstVisibleItem;
            if (firstItemListener != null) {
                firstItemListener.onFirstItemVisibilityChanged(firstVisibleItem);
            }
        }
    }
}
