/*
 * Shows one image full-screen, either fetched by the global image loader from a remote URL or
 * decoded from a bundled resource id, and fits it to the display with a Matrix. showBitmap
 * attaches the bitmap, reads the display size, then fits and centers the image. Only after that
 * does it install ImageTouchListener, which is given this activity. Matrix changes go through
 * applyMatrix, which recenters the image after each scale.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.userdefined.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ImageActivity extends BaseActivity {

	ImageView imageView;
	DisplayMetrics displayMetrics;
	Matrix drawMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF lastPoint = new PointF();
	PointF startPoint = new PointF();
	Bitmap bitmap;
	float startDistance = 1f;
	float maxScale = 4f;
	/**
	 * Scale at which the whole bitmap fits the display; limitScale uses it as the lower bound when
	 * mode is 2.
	 */
	float fitScale;
	int mode = 0;
	private ProgressBar loadingBar;
	private String imageUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createIng();
	}

	@Override
	public void initView() {
		imageView = (ImageView) findViewById(R.id.large_image);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		imageUrl = getIntent().getStringExtra("img_url");
		// 本地图片的资源id
		int defaultResId = getIntent().getIntExtra("default_img", 1);

		// 有远程路径，优先用远程路径
		if (imageUrl != null && !imageUrl.isEmpty()) {
			String url = ImageUrlHelper.getImageUrl(imageUrl);
			SOSApplication.getGlobalImageLoader().displayImage(url, imageView,
					new ImageLoadListener2(this, url, defaultResId));
		} else {
			// Without a URL the resource is decoded right away. A failed decode leaves bitmap
			// null, which showBitmap handles.
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					defaultResId);
			showBitmap();
		}

	}

	@Override
	public void initData() {
		System.out.println("ContactInfoActivity initData()");
	}

	@Override
	public int getLayout() {
		return R.layout.activity_image;
	}

	final void showBitmap() {
		// A missing bitmap closes the screen with a toast instead of reaching the matrix code,
		// which divides by the bitmap size.
		if (bitmap == null) {
			Toast.makeText(this, "图片出现问题～", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			imageView.setImageBitmap(bitmap);
			initDisplayMetrics();
			imageView.setOnTouchListener(new ImageTouchListener(this));
		}
	}

	/**
	 * Returns null when the file is missing or decoding runs out of memory. Both errors are caught
	 * and printed, and any failure on close is ignored.
	 */
	public static Bitmap decodeBitmapFile(File bitmapFile) {
		FileInputStream input = null;
		Bitmap bitmap = null;

		try {
			input = new FileInputStream(bitmapFile);
			bitmap = BitmapFactory.decodeStream(input);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			try {
				input.close();
			} catch (Exception e) {

			}
		}
		return bitmap;
	}

	final void initDisplayMetrics() {
		displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		fitImageToScreen();
	}

	final void fitImageToScreen() {
		mode = 0;
		drawMatrix = new Matrix();
		// The smaller of the width and height ratios keeps the whole image visible. For example, a
		// 2160×1080 bitmap on a 1080×1920 screen gives min(0.5, 1.78) = 0.5, so it shows at
		// 1080×540.
		fitScale = Math.min((float) displayMetrics.widthPixels
				/ (float) bitmap.getWidth(), (float) displayMetrics.heightPixels
				/ (float) bitmap.getHeight());
		drawMatrix.postScale(fitScale, fitScale);
		float[] values = new float[9];
		drawMatrix.getValues(values);

		applyMatrix();
		imageView.setImageMatrix(drawMatrix);
	}

	/**
	 * Scales the bitmap so it fills the display height, shifts it left by the touch x, then
	 * recenters. The recentering replaces the shift when the scaled image is narrower than the
	 * screen.
	 */
	void scaleAtEvent(MotionEvent event) {
		mode = 0;
		drawMatrix = new Matrix();
		float fit = (float) displayMetrics.heightPixels
				/ (float) bitmap.getHeight();
		drawMatrix.postScale(fit, fit);
		float newWidth = displayMetrics.widthPixels - event.getX();
		drawMatrix.postTranslate(-event.getX(), 0);

		float[] values = new float[9];
		drawMatrix.getValues(values);

		applyMatrix();
		imageView.setImageMatrix(drawMatrix);
	}

	final void limitScale() {
		float[] values = new float[9];
		drawMatrix.getValues(values);
		// In mode 2, a scale below fitScale is reset. setScale also drops any translation, which
		// the following applyMatrix recomputes. In that mode, a scale at or above fitScale is left
		// untouched.
		if (mode == 2) {
			if (values[Matrix.MSCALE_X] < fitScale) {
				drawMatrix.setScale(fitScale, fitScale);
				applyMatrix();
			}
		} else {
			applyMatrix();
		}
	}

	final float[] getDisplayedSize() {
		Matrix m = new Matrix();
		m.set(drawMatrix);
		RectF imgRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		m.mapRect(imgRect);

		// The result is ordered height first, then width.
		float[] point = { imgRect.height(), imgRect.width() };
		return point;
	}

	private void applyMatrix() {
		centerImage(true, true);
	}

	protected void centerImage(boolean horizontal, boolean vertical) {
		float deltaX = 0, deltaY = 0;
		Matrix m = new Matrix();
		m.set(drawMatrix);
		RectF imgRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		m.mapRect(imgRect);
		float bitmapHeight = imgRect.height();
		float bitmapWidth = imgRect.width();
		if (vertical) {
			int heightMetric = displayMetrics.heightPixels;
			// On each axis, a displayed image smaller than the screen is centered. For example, an
			// image 540 px tall at top 0 on a 1920 px screen moves down by (1920 - 540)/2 = 690. A
			// larger image is pushed so that no gap shows at its top or left edge, or else at its
			// bottom or right edge. The bottom gap is measured against the view height rather than
			// the display height.
			if (bitmapHeight < heightMetric)
				deltaY = (heightMetric - bitmapHeight) / 2 - imgRect.top;
			else if (imgRect.top > 0)
				deltaY = -imgRect.top;
			else if (imgRect.bottom < heightMetric)
				deltaY = imageView.getHeight() - imgRect.bottom;
		}
		if (horizontal) {
			int widthMetric = displayMetrics.widthPixels;
			if (bitmapWidth < widthMetric)
				deltaX = (widthMetric - bitmapWidth) / 2 - imgRect.left;
			else if (imgRect.left > 0)
				deltaX = -imgRect.left;
			else if (imgRect.right < widthMetric)
				deltaX = widthMetric - imgRect.right;
		}
		drawMatrix.postTranslate(deltaX, deltaY);

	}

	@SuppressLint("NewApi")
	final float getPointerDistance(MotionEvent event) {
		// Needs at least two pointers in the event and returns their straight-line distance.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@SuppressLint("NewApi")
	void midPoint(PointF point, MotionEvent event) {
		// Writes the average position of the first two pointers into the caller's PointF.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

}
