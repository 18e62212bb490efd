package com.talnodex.userdefined.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small 3x3 preview of the pattern being set: the cells named in the path (digits 1-9) are
 * filled.
 */
public class LockIndicator extends View {

	private String path = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(2);
	}

	public void setPath(String path) {
		this.path = path == null ? "" : path;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = Math.min(getWidth(), getHeight()) / 3f;
		float left = (getWidth() - cell * 3) / 2;
		float top = (getHeight() - cell * 3) / 2;
		for (int i = 0; i < 9; i++) {
			boolean on = path.indexOf((char) ('1' + i)) >= 0;
			paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(on ? Color.parseColor("#1a9be6") : Color.LTGRAY);
			canvas.drawCircle(left + cell * (i % 3 + 0.5f), top + cell * (i / 3 + 0.5f), cell / 4, paint);
		}
	}
}
