/*
 * Drag-sort controller for the quick operation settings list. A drag may start only on a row
 * between the top header and the separator, and only when grabbed near the right edge. While
 * dragging, the floating view is clamped to its own section. The separator index is read from the
 * adapter once, at construction, and swipe removal is turned off.
 */
package com.talnodex.activity;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.talnodex.management.R;
import com.talnodex.widget.dslv.DragController;
import com.talnodex.widget.dslv.DragSortListView;

class QuickOperationDragController extends DragController {
	final QuickOperationSettingsActivity activity;

	/**
	 * Set in onCreateFloatView and read in onDragFloatView to choose which section's bounds apply.
	 */
	private int dragPosition;

	private int separatorPosition;

	private int itemHeight = -1;

	private QuickOperationSettingsAdapter adapter;

	public QuickOperationDragController(
			QuickOperationSettingsActivity activity,
			DragSortListView dslv,
			QuickOperationSettingsAdapter adapter) {
		super(dslv, R.id.quick_operation_item_group, 0, 0);
		this.activity = activity;
		setRemoveEnabled(false);
		activity.listView = dslv;
		this.adapter = adapter;
		separatorPosition = adapter.getSeparatorPosition();
	}

	@Override
	public int startDragPosition(MotionEvent ev) {
		int res = super.dragHandleHitPosition(ev);

		// Position 0 and anything at or past the separator cannot be dragged. For example, with
		// the separator at 4, only positions 1 to 3 qualify.
		if (res >= separatorPosition || res == 0) {
			res = -1;
		} else {
			int viewWidth = activity.listView.getWidth();
			int pos = (int) ev.getX();
			// Only the rightmost eighth starts a drag. On an 800 px list, x must exceed 700.
			if (pos <= (viewWidth * 7 / 8)) {
				res = -1;
			}
		}
		return res;
	}

	@Override
	public View onCreateFloatView(int position) {
		dragPosition = position;

		View v = adapter.getView(position, null, activity.listView);
		v.setBackgroundResource(R.drawable.quick_operation_move_item_bg);
		v.getBackground().setLevel(10000);
		return v;
	}

	@Override
	public void onDragFloatView(View floatView, Point floatPoint,
			Point touchPoint) {
		final int first = activity.listView.getFirstVisiblePosition();
		final int lvDivHeight = activity.listView.getDividerHeight();

		if (itemHeight == -1) {
			itemHeight = floatView.getHeight();
		}

		View firstView = activity.listView.getChildAt(0);
		// The child index is the adapter position minus the first visible position. When the
		// separator is off screen, getChildAt returns null and no clamping happens.
		View sepView = activity.listView.getChildAt(separatorPosition - first);
		if (sepView == null) {
			return;
		}

		// item below the separator: keep it below the separator
		if (dragPosition > separatorPosition) {
			int limit = sepView.getBottom() + lvDivHeight;
			if (floatPoint.y < limit) {
				floatPoint.y = limit;
			}
		} else { // item above the separator: keep it between header and separator
			// The upper bound keeps the float's bottom above the separator and its divider. The
			// lower bound is the height of the first visible child.
			int limit = sepView.getTop() - lvDivHeight - floatView.getHeight();
			int header0Height = firstView.getHeight();
			if (floatPoint.y > limit) {
				floatPoint.y = limit;
			} else if (floatPoint.y < header0Height) {
				floatPoint.y = header0Height;
			}
		}
	}

	@Override
	public void onDestroyFloatView(View floatView) {
	}
}
