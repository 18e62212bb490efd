package com.talnodex.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List that measures to the full height of its rows so it can sit inside a scrolling parent.
 */
public class ListViewInScrollView extends ListView {

	public ListViewInScrollView(Context context) {
		super(context);
	}

	public ListViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// a MeasureSpec keeps its mode in the top two bits
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
