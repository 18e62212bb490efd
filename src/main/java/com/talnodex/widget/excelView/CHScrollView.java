package com.talnodex.widget.excelView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * One horizontally scrolling row of a CHTableView. The row under the finger drives the scroll
 * offset of all the others.
 */
public class CHScrollView extends HorizontalScrollView {
    private TableScrollHost host;

    public CHScrollView(Context context) {
        super(context);
    }

    public CHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setScrollLisener(TableScrollHost host) {
        this.host = host;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (host != null) {
            host.setTouchingScrollView(this);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (host != null && host.getTouchingScrollView() == this) {
            host.onScrollChanged(l);
        }
    }
}
