package com.talnodex.userdefined.setting.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 头像截取（方形）：单指拖动、双指缩放图片，getHeaderBitmap 截取中间的取景区域
 */
public class HeaderView extends ImageView {

	/** 取景框边长占控件短边的比例 */
	static final float FRAME_RATIO = 0.8f;

	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist = 1f;
	private int mode = 0; // 0 无，1 拖动，2 缩放
	private boolean fitted = false;

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitted = false;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!fitted) {
			fitImage();
		}
	}

	/** 初始时图片铺满取景框并居中 */
	private void fitImage() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0) {
			return;
		}
		float side = frameSide(getWidth(), getHeight());
		float scale = Math.max(side / d.getIntrinsicWidth(), side / d.getIntrinsicHeight());
		matrix.reset();
		matrix.postScale(scale, scale);
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2,
				(getHeight() - d.getIntrinsicHeight() * scale) / 2);
		setImageMatrix(matrix);
		fitted = true;
	}

	static float frameSide(int width, int height) {
		return Math.min(width, height) * FRAME_RATIO;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = 2;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == 1) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == 2) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			setImageMatrix(matrix);
			break;
		}
		return true;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 截取取景框内的图像；没有图片时返回 null
	 */
	public Bitmap getHeaderBitmap() {
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			return null;
		}
		int side = (int) frameSide(getWidth(), getHeight());
		Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(-(getWidth() - side) / 2f, -(getHeight() - side) / 2f);
		draw(canvas);
		return bitmap;
	}
}
