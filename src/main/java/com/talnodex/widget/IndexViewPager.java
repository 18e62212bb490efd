package com.talnodex.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Tab pager: swiping between pages only when setScanScroll(true); tabs still switch pages.
 */
public class IndexViewPager extends ViewPager {
	private boolean scanScroll = false;

	public IndexViewPager(Context context) {
		super(context);
	}

	public IndexViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean scanScroll) {
		this.scanScroll = scanScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scanScroll && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scanScroll && super.onInterceptTouchEvent(ev);
	}
}
