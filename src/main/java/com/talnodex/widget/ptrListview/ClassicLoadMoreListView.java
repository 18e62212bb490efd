/*
 * Load-more list view whose footer is an inflated layout holding a progress indicator and a hint
 * text. The footer's three states swap between them: while loading only the progress indicator
 * shows, while idle or at the end only the hint shows, with a different string for each. The state
 * methods use the views that createFooterView stores, so they rely on it having run and succeeded
 * first.
 */
package com.talnodex.widget.ptrListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.management.R;

/**
 * 上拉/下拉listView <br/>
 * 含有footer view
 */
public class ClassicLoadMoreListView extends LoadMoreListView {

    private View progressBar;
    private TextView hintView;

    public ClassicLoadMoreListView(Context context) {
        super(context);
    }

    public ClassicLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassicLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View createFooterView() {
        LinearLayout footerView = null;
        try {
            footerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.xlistview_footer, null);
            progressBar = footerView.findViewById(R.id.xlistview_footer_progressbar);
            hintView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
            footerView.setOnClickListener(new PluginHost(this));
        } catch (Exception e) {
            // A failure is only printed; footerView stays null if inflation itself failed, and the
            // hint and progress fields may stay unset.
            e.printStackTrace();
        }
        return footerView;
    }

    @Override
    public void showLoadingState() {
        hintView.setText(R.string.xlistview_header_hint_loading);
        // The hint is hidden and made unclickable while loading, leaving only the progress
        // indicator visible.
        hintView.setVisibility(View.INVISIBLE);
        hintView.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNormalState() {
        hintView.setText(R.string.xlistview_footer_hint_normal);
        hintView.setVisibility(View.VISIBLE);
        hintView.setClickable(true);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNoMoreState() {
        hintView.setText(R.string.xlistview_footer_hint_nomore);
        hintView.setVisibility(View.VISIBLE);
        hintView.setClickable(true);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置footer文本信息
     */
    public void setFooterText(int resId) {
        hintView.setText(resId);
    }

}
