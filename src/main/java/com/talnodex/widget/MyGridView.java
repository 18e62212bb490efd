package com.talnodex.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid that takes the full height of its rows (GridViewInScrollView), under the name its
 * layouts use.
 */
public class MyGridView extends GridViewInScrollView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
