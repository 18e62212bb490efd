/*
 * Draws its image clipped to a speech-bubble outline: a rounded rectangle with a triangular
 * pointer on the left or right. Each time an image is set or the view is resized, the image
 * becomes a bitmap wrapped in a BitmapShader whose matrix scales it to cover the view. onDraw
 * builds the bubble path inside the padding and fills it with that shader's paint. onDraw does not
 * call the superclass, so ImageView's own drawing is replaced.
 */
package com.talnodex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.talnodex.management.R;

/**
 * A simple bubbled ImageView.
 *
 */
public class BubbleImageView extends ImageView {
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private Paint paint;
    /**
     * Field initializers run after the superclass constructor, so getContext is available here for
     * dpToPx.
     */
    private int cornerRadius = dpToPx(10);
    private int arrowY = dpToPx(40);
    private int arrowWidth = dpToPx(20);
    private int arrowHeight = dpToPx(20);
    /**
     * The tip's y is arrowY - arrowSkew; the base spans arrowY to arrowY + arrowHeight.
     */
    private int arrowSkew = 0;
    /**
     * 0 puts the pointer on the left; any other value puts it on the right.
     */
    private int arrowSide = 0;
    private BitmapShader shader;
    private Bitmap sourceBitmap;

    private Rect bounds;
    private Matrix matrix;
    private ColorFilter colorFilter;
    private int imageWidth;
    private int imageHeight;

    public BubbleImageView(Context context) {
        super(context);
        readAttributes(null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.BubbleImageView);
            // Indexes 0 to 5 must match the attribute order in R.styleable.BubbleImageView; absent
            // attributes keep the field defaults.
            cornerRadius = (int) styledAttrs.getDimension(4, cornerRadius);
            arrowHeight = (int) styledAttrs.getDimension(2, arrowHeight);
            arrowSkew = (int) styledAttrs.getDimension(3, arrowSkew);
            arrowY = (int) styledAttrs.getDimension(0, arrowY);
            arrowWidth = (int) styledAttrs.getDimension(1, arrowWidth);
            arrowSide = styledAttrs.getInt(5, arrowSide);
            styledAttrs.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (getDrawable() != null) {
            final RectF rect = new RectF(
                    getPaddingLeft(),
                    getPaddingTop(),
                    getRight() - getLeft() - getPaddingRight(),
                    getBottom() - getTop() - getPaddingBottom());

            Path path = new Path();

            if (arrowSide == 0)
                buildLeftBubblePath(rect, path);
            else
                buildRightBubblePath(rect, path);
            canvas.drawPath(path, paint);
        }
    }

    public void buildRightBubblePath(RectF rect, Path path) {
        // Example at density 1 with defaults, 200 px wide and no padding: the body ends at x 180
        // and the tip sits at (200, 40), with the base from y 40 to 60.
        path.moveTo(cornerRadius, rect.top);

        path.lineTo(rect.width(), rect.top);
        // Angles are degrees clockwise from +x: 270+90 is the top-right corner, 0+90 bottom-right,
        // 90+90 bottom-left and 180+90 top-left; arcTo links each arc to the current point with a
        // line.
        path.arcTo(new RectF(rect.right - cornerRadius * 2 - arrowWidth, rect.top, rect.right - arrowWidth, rect.top
                + cornerRadius * 2), 270, 90);
        path.lineTo(rect.right - arrowWidth, arrowY);
        path.lineTo(rect.right, arrowY - arrowSkew);
        path.lineTo(rect.right - arrowWidth, arrowY + arrowHeight);
        path.lineTo(rect.right - arrowWidth, rect.height() - cornerRadius);
        path.arcTo(new RectF(rect.right - cornerRadius * 2 - arrowWidth, rect.bottom - cornerRadius * 2, rect.right - arrowWidth, rect.bottom), 0, 90);
        path.lineTo(rect.left, rect.bottom);
        path.arcTo(new RectF(rect.left, rect.bottom - cornerRadius * 2, rect.left + cornerRadius * 2, rect.bottom), 90, 90);
        path.lineTo(rect.left, rect.top);
        path.arcTo(new RectF(rect.left, rect.top, rect.left + cornerRadius * 2, rect.top + cornerRadius * 2), 180, 90);
        path.close();
    }

    public void buildLeftBubblePath(RectF rect, Path path) {

        // Mirrors the right-hand path: the body shifts right by arrowWidth, and climbing the left
        // edge visits the base bottom, then the tip at rect.left, then arrowY.
        path.moveTo(cornerRadius+arrowWidth, rect.top);
        path.lineTo(rect.width(), rect.top);
        path.arcTo(new RectF(rect.right - cornerRadius * 2, rect.top, rect.right, rect.top + cornerRadius * 2), 270, 90);
        path.lineTo(rect.right, rect.bottom - cornerRadius);
        path.arcTo(new RectF(rect.right - cornerRadius * 2, rect.bottom - cornerRadius * 2, rect.right, rect.bottom), 0, 90);
        path.lineTo(rect.left+arrowWidth, rect.bottom);
        path.arcTo(new RectF(rect.left+arrowWidth, rect.bottom - cornerRadius * 2, rect.left + cornerRadius * 2+arrowWidth, rect.bottom), 90, 90);
        path.lineTo(rect.left+arrowWidth, arrowY+arrowHeight);
        path.lineTo(rect.left, arrowY-arrowSkew);
        path.lineTo(rect.left+arrowWidth, arrowY);
        path.lineTo(rect.left+arrowWidth, rect.top);
        path.arcTo(new RectF(rect.left+arrowWidth, rect.top, rect.left + cornerRadius * 2+arrowWidth, rect.top + cornerRadius * 2), 180, 90);
        path.close();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The cover scale depends on the view size, so the matrix is rebuilt here; a shader made
        // before layout was scaled for a 0 by 0 view.
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        sourceBitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        sourceBitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Read back after super has loaded the resource, since only the id is passed in.
        sourceBitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;
            // Colors and drawables without an intrinsic size become a 1x1 bitmap; the CLAMP shader
            // then spreads that single pixel across the whole view.
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void updateShader() {
        if (sourceBitmap != null) {
            shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            // A new Paint is made per image, so a color filter set since the last update is
            // applied here.
            paint = new Paint();
            if (colorFilter != null) {
                paint.setColorFilter(colorFilter);
            }
            paint.setAntiAlias(true);
            paint.setShader(shader);
            imageHeight = sourceBitmap.getHeight();
            imageWidth = sourceBitmap.getWidth();
            updateMatrix();

            invalidate();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Only stored: it reaches the paint at the next updateShader, that is after the next image
        // or size change, and super is not called.
        colorFilter = cf;
    }

    private void updateMatrix() {
        final float dx;
        final float dy;
        final float scale;

        matrix = new Matrix();
        matrix.set(null);

        bounds = new Rect(0, 0, getRight() - getLeft(), getBottom() - getTop());

        // Cross-multiplied aspect test for a center-crop. Example: a 400x200 image in a 100x100
        // view gives 40,000 > 20,000, so scale = 100/200 = 0.5, the scaled width is 200 and dx =
        // (100 - 200) * 0.5 = -50, cropping 50 px from each side.
        if (imageWidth * bounds.height() > bounds.width() * imageHeight) {
            scale = (float) bounds.height() / (float) imageHeight;
            dx = (bounds.width() - imageWidth * scale) * 0.5f;
            dy = 0;
        } else {
            scale = (float) bounds.width() / (float) imageWidth;
            dx = 0;
            dy = (bounds.height() - imageHeight * scale) * 0.5f;
        }

        matrix.setScale(scale, scale);
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        shader.setLocalMatrix(matrix);
    }

    private int dpToPx(int dp) {
        // Truncated to int, e.g. 10 dp at density 1.5 gives 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
