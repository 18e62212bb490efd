package com.talnodex.userdefined.setting.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形取景框：圆外半透明遮罩，圆边白线
 */
public class CirleView extends View {

	private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();

	public CirleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setColor(0x99000000);
		linePaint.setColor(Color.WHITE);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = HeaderView.frameSide(getWidth(), getHeight()) / 2;
		path.reset();
		path.setFillType(Path.FillType.EVEN_ODD);
		path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		path.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.drawPath(path, maskPaint);
		canvas.drawCircle(cx, cy, radius, linePaint);
	}
}
