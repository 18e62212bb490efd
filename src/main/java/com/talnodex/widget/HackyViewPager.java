/*
 * A ViewPager whose touch interception catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException from the base class and logs them instead of throwing.
 */
package com.talnodex.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talnodex.log.Logger;

public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = false;
		try {
			ret = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			Logger.error("HackyViewPager", "hacky viewpager error1");
		} catch (ArrayIndexOutOfBoundsException e) {
			Logger.error("HackyViewPager", "hacky viewpager error2");
		}
		// After a caught exception false is returned, so the touch is not intercepted.
		return ret;
	}

}
