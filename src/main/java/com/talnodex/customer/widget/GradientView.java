/*
 * Fills the whole view with a top-to-bottom five-color gradient, drawn partly transparent over a
 * white background. The constructor sets up the paints and the background once. Each onDraw
 * rebuilds the gradient from the current size, so the colors always span from the top edge to the
 * bottom edge.
 */
package com.talnodex.customer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.util.DensityUtil;

public class GradientView extends View {

	private Paint paint = new Paint();
	private Paint textPaint = new Paint();
	/**
	 * Five opaque ARGB stops. With null positions, LinearGradient spaces them evenly at 0%, 25%,
	 * 50%, 75% and 100% of the height.
	 */
	private static final int[] gradientColors = new int[] {
            0xFFFF0000, 0xFFFFFF00, 0xFF00FF00,  
            0xFF00FFFF, 0xFF0000FF 
        };
	private float textWidth; 
	
	public GradientView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// An alpha of 200 out of 255 lets about 78% of each gradient color show, blended with the
		// white background set below.
		paint.setAlpha(200);
		
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(DensityUtil.dpToPx(context, 17));
		textWidth = textPaint.measureText(" 密集 ");
		
		this.setBackgroundColor(0xFFFFFFFF);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		this.drawGradient(canvas);
	}
	
	private void drawGradient(Canvas canvas) {
		int width = this.getWidth();
		int height = this.getHeight();
		
		// Start and end share x = width / 3, so the gradient changes only with y. It runs from y =
		// 0 to y = height.
		LinearGradient linearGradient = new LinearGradient(width / 3, 0, width / 3, height, gradientColors, null, Shader.TileMode.CLAMP);
		paint.setShader(linearGradient);
		canvas.drawRect(0, 0, width, height, paint);
	}

}
