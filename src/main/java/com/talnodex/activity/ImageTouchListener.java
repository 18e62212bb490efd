/*
 * Handles touches on the full-screen image. One finger drags the image sideways, a pinch zooms it
 * around the fingers' midpoint, and a double tap switches between fit-to-screen and zoom at the
 * tap. A single tap posts a delayed ImageTapRunnable that closes the screen unless a double tap
 * comes first. All changes are made on the activity's drawMatrix from savedMatrix, then applied to
 * imageView and limited by limitScale.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {

    final ImageActivity activity;

    /**
     * downX and downY hold the last down point. They start at -1 until the first ACTION_DOWN.
     */
    private int downX;
    private int downY;

    /**
     * This is the longest gap, in milliseconds, from the first up to the second down for a double
     * tap.
     */
    private final int doubleTapTimeout = 200;

    /**
     * This is read by ImageTapRunnable to cancel the close on a single tap. It is reset on each
     * down.
     */
    boolean doubleTapped = false;
    private MotionEvent downEvent;
    private MotionEvent upEvent;

    /**
     * This is true after a double tap has zoomed in, so the next double tap fits the image again.
     */
    private boolean zoomed = false;

    ImageTouchListener(ImageActivity activity) {
        this.activity = activity;
        downX = -1;
        downY = -1;
    }

    // mode: 0 = none, 1 = drag, 2 = zoom
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking with 0xFF strips the pointer index, so multi-touch actions match the switch
        // cases.
        switch (event.getAction() & 0xFF) {
            case MotionEvent.ACTION_DOWN:
                // The matrix at touch-down is saved because each move rebuilds drawMatrix from
                // savedMatrix plus the total offset. The offsets are not added up step by step.
                activity.savedMatrix.set(activity.drawMatrix);
                activity.lastPoint.set(event.getX(), event.getY());
                downX = (int) event.getX();
                downY = (int) event.getY();
                activity.mode = 1;

                doubleTapped = false;
                if (upEvent != null && downEvent != null) {
                    // The double-tap check uses the previous down and up together with this down.
                    if (isDoubleTap(downEvent, upEvent, event)) {
                        doubleTapped = true;

                        if (zoomed) {
                            activity.fitImageToScreen();
                            zoomed = false;
                        } else {
                            activity.scaleAtEvent(event);
                            zoomed = true;
                        }

                        // The double-tap down is kept, and savedMatrix is updated to the new zoom
                        // so that a drag that follows starts from it. The early return skips the
                        // matrix update at the end of the method.
                        downEvent = MotionEvent.obtain(event);

                        activity.savedMatrix.set(activity.drawMatrix);

                        return true;
                    }
                }

                downEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger of a pinch ends both drag and zoom until the next touch-down.
                activity.mode = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // startDistance is the starting finger distance. Pinches that
                // start under 10px apart are ignored.
                activity.startDistance = activity.getPointerDistance(event);
                if (activity.startDistance > 10f) {
                    activity.savedMatrix.set(activity.drawMatrix);
                    activity.midPoint(activity.startPoint, event);
                    activity.mode = 2;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float[] values = activity.getDisplayedSize();
                if (activity.mode == 1) {
                    activity.drawMatrix.set(activity.savedMatrix);
                    // Only the x offset from the down point is applied, so the drag never moves
                    // the image up or down.
                    activity.drawMatrix.postTranslate(event.getX() - activity.lastPoint.x, 0);
                } else if (activity.mode == 2) {
                    float scale = activity.getPointerDistance(event);
                    if (scale > 10f) {
                        // The ratio to the starting distance is the zoom factor. For example,
                        // fingers going from 100px to 150px apart give a scale of 1.5.
                        scale = scale / activity.startDistance;

                        // 图片放大超过了屏幕的范围
                        if (values[0] >= activity.displayMetrics.heightPixels && scale > 1) {
                            return true;
                        }

                        // Rebuilding from savedMatrix applies the total ratio once, and not once
                        // per move event.
                        activity.drawMatrix.set(activity.savedMatrix);
                        activity.drawMatrix.postScale(scale, scale, activity.startPoint.x, activity.startPoint.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();

                // 获取事件内容会在返回时保存event的内容
                upEvent = MotionEvent.obtain(event);

                // Movement of up to 20px on each axis counts as a tap and not a drag.
                if (Math.abs(downX - upX) <= 20
                        && Math.abs(downY - upY) <= 20) {
                    // The Handler uses the looper of the thread handling touches, so the close
                    // runs there 400ms later.
                    Handler handler = new Handler();


                    handler.postDelayed(new ImageTapRunnable(this), 400);
                }
                activity.mode = 0;
                break;
        }
        activity.imageView.setImageMatrix(activity.drawMatrix);
        activity.limitScale();
        return true;
    }

    /**
     * Only the time from the first up to the second down counts. The first down is not used.
     */
    private boolean isDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        //是否在规定时间内
        boolean isIn = secondDown.getEventTime() - firstUp.getEventTime() <= doubleTapTimeout;
        //是否在一定范围内
        int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
        int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
        // The squared distance must be under 10000, which means closer than 100px. For example, dx
        // 60 and dy 70 give 3600 + 4900 = 8500, which counts.
        return isIn && deltaX * deltaX + deltaY * deltaY < 10000;
    }
}
