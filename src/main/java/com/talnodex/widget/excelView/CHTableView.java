/*
 * Lays out a table as a header row followed by a ListView of rows, where the header and every row
 * hold a horizontal scroll view as their second child. Scrolling any of them reports its offset
 * through onScrollChanged. That offset is stored as scrollX, and every other visible scroll view
 * is scrolled to match, skipping the one the user is touching. Rows created later get the offset
 * through attachScrollView. inflateTable or bindData must run before setAdapter, refresh or
 * getListView give usable results.
 */
package com.talnodex.widget.excelView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talnodex.management.R;

import java.util.List;
import java.util.Map;

public class CHTableView extends LinearLayout implements TableScrollHost {

    private BaseAdapter adapter;
    private LayoutInflater inflater;

    private CHScrollView titleScrollView;
    private ViewGroup titleView;

    /**
     * 滚动监听
     */
    private CHScrollView touchingScrollView;
    /**
     * Shared horizontal offset applied to the header and to every row.
     */
    private int scrollX;
    private ListView listView;

    public CHTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * roughly building layout according to title layout id
     * you need set adapter after calling this method
     */
    public void inflateTable(int titleLayoutId) {
        // The old views are dropped below, so the touch record and the adapter of the previous
        // table are cleared first.
        touchingScrollView = null;
        if (listView != null) {
            listView.setAdapter(null);
        }
        removeAllViews();
        titleView = (ViewGroup) inflater.inflate(titleLayoutId, null);
        addView(titleView);
        titleScrollView = findScrollView(titleView);

        listView = new ListView(getContext(), null);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(listView);
        titleScrollView.setScrollLisener(this);
        // Resets the shared offset to 0 for the new table.
        setTableScrollX(0);
    }

    /**
     * 绑定数据
     */
    public void bindData(int titleLayoutId, int rootLayoutId, List<? extends Map<String, ?>> data, String[] from, int[] to) {
        inflateTable(titleLayoutId);
        adapter = new TableRowAdapter(this, getContext(), data, rootLayoutId, from, to);
        listView.setAdapter(adapter);
    }

    public LinearLayout getTitleLinerView() {
        // Expects the header's scroll view to wrap a LinearLayout as its first child.
        return (LinearLayout) titleScrollView.getChildAt(0);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Resets only the list view's own scroll offset.
        listView.scrollTo(0, 0);
    }

    /**
     * 同步滚动位置到所有浮动窗口
     */
    private void setTableScrollX(int scrollX) {
        this.scrollX = scrollX;
        syncScrollX();
    }

    /**
     * synchronize all sub-list scroll position to current group scroll position
     */
    void syncScrollX() {
        // The touched view is skipped so programmatic scrolling doesn't fight the user's drag;
        // rows already at scrollX are not scrolled again.
        if (this.titleScrollView != touchingScrollView) {
            this.titleScrollView.scrollTo(scrollX, 0);
        }
        // Only rows currently attached as children are covered; recycled rows are aligned in
        // attachScrollView.
        for (int i = 0, N = listView.getChildCount(); i < N; i++) {
            CHScrollView listItemScroll = findScrollView(listView.getChildAt(i));
            if (listItemScroll != touchingScrollView && listItemScroll.getScrollX() != scrollX) {
                listItemScroll.scrollTo(scrollX, 0);
            }
        }
    }

    private CHScrollView findScrollView(View view) {
        // Requires a ViewGroup whose child at index 1 is a CHScrollView; anything else fails the
        // casts.
        return (CHScrollView) ((ViewGroup) view).getChildAt(1);
    }

    /**
     * set scroll view listener and scroll position for new item.
     */
    public void attachScrollView(View layoutView) {
        CHScrollView scrollView = findScrollView(layoutView);
        scrollView.scrollTo(scrollX, 0);
        scrollView.setScrollLisener(this);
    }

    /**
     * 处理滚动事件
     */
    @Override
    public void setTouchingScrollView(CHScrollView view) {
        this.touchingScrollView = view;
    }

    @Override
    public CHScrollView getTouchingScrollView() {
        return this.touchingScrollView;
    }

    @Override
    public void onScrollChanged(int l) {
        setTableScrollX(l);
    }

    public ListView getListView() {
        return listView;
    }

    public ViewGroup getTitleView() {
        return titleView;
    }


    final void findScrollLayout(View view) {
        LinearLayout lmlsLayout = (LinearLayout) view.findViewById(R.id.ll_scroll);
    }
}
