package com.talnodex.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid that takes the full height of its rows (GridViewInScrollView), under the name its
 * layouts use.
 */
public class AchievementGridView extends GridViewInScrollView {

	public AchievementGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
