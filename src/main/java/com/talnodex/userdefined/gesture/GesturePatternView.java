package com.talnodex.userdefined.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture pattern pad. In verify mode the drawn pattern is compared with the stored password
 * and reported as passed or failed; in edit mode it is only reported through onGestureCodeInput.
 * A failed pattern stays red until clearAfterDelay clears it.
 */
public class GesturePatternView extends View {

	private final boolean verifyMode;
	private final String password;
	private final GestureCallback callback;
	private final List<Integer> selected = new ArrayList<Integer>();
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchX, touchY;
	private boolean drawing = false;
	private boolean error = false;
	private boolean locked = false;
	private final Runnable clearRunnable = new GestureClearRunnable(this);

	public GesturePatternView(Context context, boolean verifyMode, String password, GestureCallback callback) {
		super(context);
		this.verifyMode = verifyMode;
		this.password = password;
		this.callback = callback;
		circlePaint.setStrokeWidth(3);
		linePaint.setStrokeWidth(8);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/** Adds the pad to the container, filling it. */
	public void setParentView(ViewGroup parent) {
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Clears the drawn pattern after delayMs; input is blocked until then. */
	public void clearAfterDelay(long delayMs) {
		removeCallbacks(clearRunnable);
		postDelayed(clearRunnable, delayMs);
	}

	final void clearPattern() {
		selected.clear();
		error = false;
		locked = false;
		drawing = false;
		invalidate();
	}

	private float cellSize() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int index) {
		return (getWidth() - cellSize() * 3) / 2 + cellSize() * (index % 3 + 0.5f);
	}

	private float centerY(int index) {
		return (getHeight() - cellSize() * 3) / 2 + cellSize() * (index / 3 + 0.5f);
	}

	private int hitCell(float x, float y) {
		float radius = cellSize() / 3;
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i);
			float dy = y - centerY(i);
			if (dx * dx + dy * dy <= radius * radius) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (locked) {
			return true;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(clearRunnable);
			selected.clear();
			error = false;
			drawing = true;
			addCell(hitCell(touchX, touchY));
			break;
		case MotionEvent.ACTION_MOVE:
			addCell(hitCell(touchX, touchY));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			drawing = false;
			if (!selected.isEmpty()) {
				finishPattern();
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	private void addCell(int cell) {
		if (cell >= 0 && !selected.contains(cell)) {
			selected.add(cell);
		}
	}

	private void finishPattern() {
		StringBuilder code = new StringBuilder();
		for (int cell : selected) {
			code.append(cell + 1);
		}
		locked = true;
		if (callback == null) {
			return;
		}
		callback.onGestureCodeInput(code.toString());
		if (verifyMode) {
			if (code.toString().equals(password)) {
				callback.onVerifyPassed();
			} else {
				error = true;
				invalidate();
				callback.onVerifyFailed();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = error ? Color.parseColor("#c70c1e") : Color.parseColor("#1a9be6");
		float radius = cellSize() / 3;
		for (int i = 0; i < 9; i++) {
			boolean on = selected.contains(i);
			circlePaint.setStyle(Paint.Style.STROKE);
			circlePaint.setColor(on ? color : Color.LTGRAY);
			canvas.drawCircle(centerX(i), centerY(i), radius, circlePaint);
			if (on) {
				circlePaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(centerX(i), centerY(i), radius / 3, circlePaint);
			}
		}
		if (callback != null && !callback.isTrackEnabled()) {
			return;
		}
		linePaint.setColor(color);
		for (int i = 1; i < selected.size(); i++) {
			int a = selected.get(i - 1);
			int b = selected.get(i);
			canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), linePaint);
		}
		if (drawing && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
		}
	}
}
