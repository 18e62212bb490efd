/*
 * A table whose rows scroll horizontally in step with a header while the list scrolls vertically.
 * setAdapter takes a header container from the ChildViewAdapter, stacks it above a new ListView
 * and resets the shared offset scrollX. syncScrollPosition then applies scrollX to the header's
 * scroll group and to each visible row, and passes it to the adapter. Touches go to a
 * GestureDetector using an HVGestureListener on this view, and scrollState decides whether the
 * list sees them. doFrame replays Scroller motion each frame once postFrame has been called.
 */
package com.talnodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

public class HVTableView extends LinearLayout implements Choreographer.FrameCallback {
	static final String TAG = HVTableView.class.getSimpleName();

	private ListView listView;
	private ChildViewAdapter adapter;

	private int screenWidth;

	private LinearLayout fixedColumn;
	int headerScrollWidth = 0;

	public HVTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);

		gestureDetector = new GestureDetector(context, gestureListener);
	}

	private Choreographer choreographer = Choreographer.getInstance();
	int scrollX = 0;
	ScrollStatus scrollState = ScrollStatus.INIT;
	Scroller scroller = new Scroller(getContext());
	private GestureDetector gestureDetector;
	private GestureDetector.OnGestureListener gestureListener = new HVGestureListener(this);

	/**
	 * The result is computed once and cached. It is the display width or, once the header exists,
	 * the list's width minus the measured width of adapter.getChildView(true): 1080 - 200 = 880. A
	 * result of 0 is recomputed on the next call.
	 */
	final int getScreenWidth() {
		if (screenWidth == 0) {
			screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
			if (fixedColumn != null) {
				screenWidth = listView.getWidth();
				screenWidth -= adapter.getChildView(true).getMeasuredWidth();
			}
		}
		return screenWidth;
	}

	private void initViews() {
		fixedColumn = adapter.getContainer();
		addView(fixedColumn, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		listView = new ListView(getContext(), null);

		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(listView);

		listView.setVisibility(View.VISIBLE);

		scrollX = 0;
		syncScrollPosition();
	}

	public void setAdapter(ChildViewAdapter adapter) {
		// Replacing an adapter removes the previous header and list so initViews can add fresh
		// ones.
		if (this.adapter != null) {
			removeView(fixedColumn);
			removeView(listView);
			removeAllViews();
		}
		this.adapter = adapter;
		initViews();
		listView.setAdapter(this.adapter);
		invalidate();
	}

	private void syncScrollPosition() {
		getHeaderScrollGroup().setScrollX(scrollX);

		int childCount = listView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View listItem = listView.getChildAt(i);

			ViewGroup listItemContainer = (ViewGroup) listItem;
			// Each row must be a ViewGroup whose child at index 1 is the horizontally scrolling
			// part, or the cast or lookup fails.
			View scrollGroup = listItemContainer.getChildAt(1);

			if (scrollGroup.getScrollX() != scrollX) {
				scrollGroup.scrollTo(scrollX, 0);
			}
		}
		adapter.setMode(scrollX);
	}

	private View getHeaderScrollGroup() {
		return adapter.getChildView(false);
	}

	final void measureHeaderWidth() {
		// The header width is summed once from the widths of the scroll group's children and then
		// kept.
		if (headerScrollWidth == 0) {
			ViewGroup scrollGroup = (ViewGroup) getHeaderScrollGroup();
			int width = 0;
			for (int i = 0; i < scrollGroup.getChildCount(); i++) {
				width += scrollGroup.getChildAt(i).getWidth();
			}
			headerScrollWidth = width;
		}
	}

	final void scrollByDelta(float distanceX) {
		measureHeaderWidth();
		int delta = (int) distanceX;
		int oldX = getHeaderScrollGroup().getScrollX();

		// The step is clamped in three stages. First, the right edge may not pass the header's
		// end: oldX 500, screen 880, header 1500 and delta 200 give 120. Next, a leftward move
		// starting below 80 px snaps fully back to 0. Finally, a result below 0 cancels the move.
		if (oldX + delta + getScreenWidth() > headerScrollWidth) {
			delta = headerScrollWidth - getScreenWidth() - oldX;
		}
		if (oldX < 80 && delta < 0) {
			delta = -oldX;
		}
		if (oldX + delta < 0) {
			delta = 0;
		}

		scrollX += delta;
		syncScrollPosition();
		requestLayout();
	}

	public ListView getListView() {
		return listView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = false;
		if (listView == null || fixedColumn == null) {
			result = false;
		} else {
			int action = event.getAction();
			// Releasing the finger stops any fling and returns the state to INIT before the
			// detector sees the event.
			if (action == MotionEvent.ACTION_UP) {
				resetScroll();
			}
			// This view takes over the touch stream only when the detector reports the event as
			// handled.
			result = gestureDetector.onTouchEvent(event);
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP) {
			resetScroll();
		}

		gestureDetector.onTouchEvent(event);

		// Only a gesture classified as VERTICAL reaches LinearLayout's handling; otherwise false
		// is returned.
		if (scrollState == ScrollStatus.VERTICAL) {
			return super.onTouchEvent(event);
		}

		return false;
	}

	final void resetScroll() {
		scrollState = ScrollStatus.INIT;
		scroller.forceFinished(true);
	}

	@Override
	public void doFrame(long frameTimeNanos) {
		scroller.computeScrollOffset();
		// Frames continue while the scroller runs, stays at or right of 0 and has not reached its
		// final x. The frame that fails this test schedules no further callback.
		if (!scroller.isFinished() && scroller.getCurrX() >= 0 && scroller.getCurrX() != scroller.getFinalX()) {
			scrollX = scroller.getCurrX();
			syncScrollPosition();
			postFrame();
		}
	}

	final void postFrame() {
		choreographer.postFrameCallback(this);
	}
}
