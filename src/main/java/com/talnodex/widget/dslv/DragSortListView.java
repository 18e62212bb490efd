package com.talnodex.widget.dslv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place. The DragController starts the drag; a
 * floating copy of the row follows the finger while the row itself is hidden, and on release
 * the drop listener gets the old and the new position.
 */
public class DragSortListView extends ListView {
    static final int IDLE = 0;
    static final int DROPPING = 1;
    static final int DRAGGING = 4;

    int firstExpPos = -1;
    int secondExpPos = -1;
    int srcPos = -1;
    int dragState = IDLE;
    final Point floatLoc = new Point();
    boolean removeWithVelocity;
    float removeVelocityX;

    private final Point touchLoc = new Point();
    private View floatView;
    private int touchOffsetX;
    private int touchOffsetY;
    private DragController floatViewManager;
    private OnPositionChangeListener dropListener;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(OnPositionChangeListener listener) {
        dropListener = listener;
    }

    public void setFloatViewManager(DragController manager) {
        floatViewManager = manager;
    }

    public boolean isDragging() {
        return dragState == DRAGGING;
    }

    /**
     * Starts dragging the row at position; touchX is the touch x, deltaY the touch offset inside
     * the row.
     */
    public boolean startDrag(int position, int touchX, int deltaY) {
        if (dragState != IDLE || floatViewManager == null) {
            return false;
        }
        View view = floatViewManager.onCreateFloatView(position);
        if (view == null) {
            return false;
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        floatView = view;
        srcPos = position;
        firstExpPos = position;
        secondExpPos = position;
        dragState = DRAGGING;
        touchOffsetX = touchX - getPaddingLeft();
        touchOffsetY = deltaY;
        View src = getChildAt(position - getFirstVisiblePosition());
        if (src != null) {
            src.setAlpha(0f);
            floatLoc.set(getPaddingLeft(), src.getTop());
        }
        touchLoc.set(touchX, floatLoc.y + deltaY);
        moveFloatView(false);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragState == DRAGGING || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragState != DRAGGING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            touchLoc.set((int) ev.getX(), (int) ev.getY());
            floatLoc.set((int) ev.getX() - touchOffsetX, (int) ev.getY() - touchOffsetY);
            moveFloatView(true);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dropFloatView();
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Lets the manager adjust the float view's place, then finds the row under its middle as the
     * drop position.
     */
    void moveFloatView(boolean touchMoved) {
        if (floatView == null) {
            return;
        }
        floatLoc.x = getPaddingLeft();
        floatViewManager.onDragFloatView(floatView, floatLoc, touchLoc);
        if (touchMoved) {
            int middle = floatLoc.y + floatView.getMeasuredHeight() / 2;
            int position = pointToPosition(getWidth() / 2, middle);
            if (position != INVALID_POSITION) {
                secondExpPos = firstExpPos;
                firstExpPos = position;
            }
        }
        invalidate();
    }

    private void dropFloatView() {
        int from = srcPos;
        int to = firstExpPos;
        dragState = DROPPING;
        clearDragPositions();
        finishCollapse();
        if (dropListener != null && from >= 0 && to >= 0) {
            dropListener.onPositionChanged(from, to);
        }
    }

    /**
     * Removes the floating copy of the row.
     */
    void clearDragPositions() {
        if (floatView != null) {
            floatViewManager.onDestroyFloatView(floatView);
            floatView = null;
        }
        invalidate();
    }

    /**
     * Ends a drop: rows get back their own heights and are shown again.
     */
    void finishCollapse() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setAlpha(1f);
            int position = getFirstVisiblePosition() + i;
            if (position == firstExpPos || position == secondExpPos) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp != null && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    child.setLayoutParams(lp);
                }
            }
        }
        srcPos = -1;
        firstExpPos = -1;
        secondExpPos = -1;
        removeWithVelocity = false;
        removeVelocityX = 0f;
        dragState = IDLE;
        requestLayout();
    }

    /**
     * The height the row at position takes with its own content.
     */
    int getChildHeight(int position, View child, boolean invalidChildHeight) {
        child.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return child.getMeasuredHeight();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatView != null) {
            canvas.save();
            canvas.translate(floatLoc.x, floatLoc.y);
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
