package com.talnodex.exreport.widget.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * A grid shown at its full height inside a DragGridViewScrollView. Holding an item for the drag
 * response time lifts it; it then follows the finger and moves to the cell it is dragged over.
 * The outer handler gets 0 when a drag starts (the scroll view stops intercepting) and 1 when it
 * ends.
 */
public class DragGridView extends GridView {
    private long dragResponseMS = 1000;
    private Handler outerHandler;
    private final DragStartRunnable dragStartRunnable = new DragStartRunnable(this);
    private int dragPosition = INVALID_POSITION;
    private boolean dragging;
    private Bitmap dragBitmap;
    private int downX;
    private int downY;
    private int moveX;
    private int moveY;
    private int offsetX;
    private int offsetY;

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragResponseMS(long ms) {
        dragResponseMS = ms;
    }

    public void setOuterHandler(Handler handler) {
        outerHandler = handler;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    void startDrag() {
        View item = getChildAt(dragPosition - getFirstVisiblePosition());
        if (item == null || item.getWidth() == 0 || item.getHeight() == 0) {
            return;
        }
        dragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(dragBitmap));
        offsetX = downX - item.getLeft();
        offsetY = downY - item.getTop();
        item.setAlpha(0f);
        dragging = true;
        if (outerHandler != null) {
            outerHandler.sendEmptyMessage(0);
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = moveX = (int) ev.getX();
            downY = moveY = (int) ev.getY();
            dragPosition = pointToPosition(downX, downY);
            if (dragPosition != INVALID_POSITION) {
                postDelayed(dragStartRunnable, dragResponseMS);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            moveX = (int) ev.getX();
            moveY = (int) ev.getY();
            if (!dragging && (Math.abs(moveX - downX) > 20 || Math.abs(moveY - downY) > 20)) {
                removeCallbacks(dragStartRunnable);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            removeCallbacks(dragStartRunnable);
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            int target = pointToPosition(moveX, moveY);
            if (target != INVALID_POSITION && target != dragPosition
                    && getAdapter() instanceof SubscriptionDeletedAdapter) {
                ((SubscriptionDeletedAdapter) getAdapter()).reorderItems(dragPosition, target);
                dragPosition = target;
            }
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            dragBitmap = null;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setAlpha(1f);
            }
            if (outerHandler != null) {
                outerHandler.sendEmptyMessage(1);
            }
            invalidate();
            break;
        default:
            break;
        }
        return true;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // After a move the rows are rebound: only the dragged item's cell stays hidden.
        if (dragging) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setAlpha(getFirstVisiblePosition() + i == dragPosition ? 0f : 1f);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragging && dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, moveX - offsetX, moveY - offsetY, null);
        }
    }
}
