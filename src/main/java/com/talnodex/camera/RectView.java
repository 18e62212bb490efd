/*
 * Overlay view that marks a touched point with corner brackets, as a tap-to-focus indicator. A
 * press stores the point and turns on the white marks. Lifting or cancelling calls the registered
 * ClickCallback, then sends message 50 to a RectViewHandler built around this view. Every touch
 * event invalidates, so onDraw redraws the brackets centred on the last press point, in white,
 * green or both according to the two flags.
 */
package com.talnodex.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talnodex.util.DensityUtil;

/**
 * 显示点击位置的对焦框
 */
public class RectView extends View {

    boolean showWhiteRect = false;
    boolean showGreenRect = false;
    int mode = 0;
    Handler handler = new RectViewHandler(this);
    private ClickCallback listener;
    private Paint whitePaint;
    private Paint greenPaint;
    private int strokeWidth;
    private int measuredWidth;
    private int measuredHeight;
    private float downX;
    private float downY;
    private int cornerLength;

    public RectView(Context context, AttributeSet attrs) {
        super(context, attrs);


        // Both paints stroke a 1dp-wide line, so the marks keep the same look across screen
        // densities.
        strokeWidth= DensityUtil.dipToPx(context, 1);
        //white
        whitePaint=new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStrokeWidth(strokeWidth);
        whitePaint.setStyle(Paint.Style.STROKE);
        //green
        greenPaint=new Paint();
        greenPaint.setColor(Color.GREEN);
        greenPaint.setStrokeWidth(strokeWidth);
        greenPaint.setStyle(Paint.Style.STROKE);

        // Full side of the square the brackets outline, 100dp converted by DensityUtil.dipToPx.
        cornerLength = DensityUtil.dipToPx(context, 100);
    }

    /**
     * 设置触摸抬起或取消时的回调
     * @param listener
     */
    public void setListener(ClickCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        measuredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press point stays the centre of both bracket sets until the next press.
                downX = event.getX();
                downY = event.getY();
                showWhiteRect = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The callback is optional; with none set, the handler message is still sent.
                if (listener != null) {
                    listener.onClick();
                }
            }
            handler.sendEmptyMessage(50);

            break;
            default:
                break;
        }
        invalidate();
        // Claiming every event, ACTION_DOWN included, is what makes this view receive the matching
        // up or cancel.
        return true;
    }

    /**
     * 画出四个角
     * @param canvas
     * @param centerX 中心点X
     * @param centerY 中心点Y
     * @param paint 画笔
     */
    private void drawCorners(Canvas canvas,float centerX,float centerY,Paint paint){
        //左上
        canvas.drawLine(centerX-cornerLength/2, centerY-cornerLength/2, centerX-cornerLength/2, centerY-cornerLength/4, paint);
        // Each corner is two lines of length cornerLength/4 running inward from a corner of a
        // square of side cornerLength. With cornerLength 300 and centre (500, 800), the top-left
        // pair starts at (350, 650) and ends at (350, 725) and (425, 650); integer division turns
        // 301 into 150 and 75.
        canvas.drawLine(centerX-cornerLength/2, centerY-cornerLength/2, centerX-cornerLength/4, centerY-cornerLength/2, paint);
        //左下
        canvas.drawLine(centerX-cornerLength/2, centerY+cornerLength/2, centerX-cornerLength/2, centerY+cornerLength/4, paint);
        canvas.drawLine(centerX-cornerLength/2, centerY+cornerLength/2, centerX-cornerLength/4, centerY+cornerLength/2, paint);
        //右上
        canvas.drawLine(centerX+cornerLength/2, centerY-cornerLength/2, centerX+cornerLength/2, centerY-cornerLength/4, paint);
        canvas.drawLine(centerX+cornerLength/2, centerY-cornerLength/2, centerX+cornerLength/4, centerY-cornerLength/2, paint);
        //右下
        canvas.drawLine(centerX+cornerLength/2, centerY+cornerLength/2, centerX+cornerLength/2, centerY+cornerLength/4, paint);
        canvas.drawLine(centerX+cornerLength/2, centerY+cornerLength/2, centerX+cornerLength/4, centerY+cornerLength/2, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both flags may be true at once, in which case green is drawn over white.
        if(showWhiteRect)
            drawCorners(canvas,downX,downY,whitePaint);

        if(showGreenRect)
            drawCorners(canvas,downX,downY,greenPaint);
    }
}
