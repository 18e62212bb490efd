/*
 * Applies the same vertical drag detection as DragListView to a RelativeLayout, reporting moves
 * and releases to a DragListener, but only while the DragListView given through setDragListView is
 * scrolled to its top. Until that list is set, isAtTop is false and every event goes to normal
 * RelativeLayout handling. Unlike the list, it sends no cancel event when a drag starts and has no
 * bottom-reached logic.
 */
package com.talnodex.widget.visitlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DragRelativeLayout extends RelativeLayout {
    private final static String TAG = DragRelativeLayout.class.getSimpleName();
    /**
     * Only its scroll position is read, to decide whether drags may start here.
     */
    private DragListView dragListView;
    private DragListener listener;
    private float startY;
    private float lastY;
    // 是否能上拉
    private boolean upEnabled = true;
    // 是否能下拉
    private boolean downEnabled = false;
    private boolean dragging = false;
    // 最后一次移动是否向上
    private boolean moveConsumed = true;
    private LayoutDragDirection direction = LayoutDragDirection.NONE;
    public DragRelativeLayout(Context context) {
        super(context);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(DragListener listener) {
        this.listener = listener;
    }

    public void setDragListView(DragListView dragListView) {
        this.dragListView = dragListView;
    }

    public boolean isAtTop() {
        // False without a list, which turns off drag handling in onTouchEvent.
        return dragListView != null && dragListView.isAtTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        boolean consumed = false;
        if (!DragConfig.disabled) {
            // Raw screen y, as in DragListView, so deltas are in screen coordinates.
            float y = evt.getRawY();
            if (isAtTop()) { // 如果可以
                switch (evt.getActionMasked()) {
                    // 每个事件流开始时读取当前是否可上拉下拉
                    case MotionEvent.ACTION_DOWN:
                        // Flags are copied per gesture, so DragConfig changes made during a drag
                        // take effect at the next ACTION_DOWN.
                        upEnabled = DragConfig.upEnabled;
                        downEnabled = DragConfig.downEnabled;
                        startY = y;
                        lastY = y;
                        // When either pull is allowed, ACTION_DOWN is kept from RelativeLayout;
                        // the method returns true in every case, so later events of the gesture
                        // still arrive.
                        if (upEnabled || downEnabled) {
                           consumed = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // 处于拖动状态
                        if (dragging) {
                            if (listener != null) {
                                // Reports whether the last drag move went upward.
                                listener.onDragRelease(moveConsumed);
                            }
                            dragging = false;
                            consumed = true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 第一次进入不处于拖动状态
                        if (!dragging) {
                            // 触摸位置变化大于10px就叫拖动
                            if (startY - y > 10) {
                                // 向上拖动
                                direction = LayoutDragDirection.UP;
                            } else if (y - startY > 10) {
                                // 向下拖动
                                direction = LayoutDragDirection.DOWN;
                            } else {
                                // Same 10px rule as DragListView: the finger must move more than
                                // 10px from startY before a direction is chosen.
                                direction = LayoutDragDirection.NONE;
                            }
                            //如果此方向允许拖动，那就设为true
                            if (downEnabled && direction == LayoutDragDirection.DOWN || upEnabled && direction == LayoutDragDirection.UP) {
                                // No ACTION_CANCEL is sent to super here, unlike DragListView.
                                dragging = true;
                            }
                        }
                        // 如果处于拉动状态
                        if (dragging) {
                            // 向上
                            if (lastY - y > 0) {
                                consumed = true;
                            }
                            // True only for an upward move, since consumed is still false
                            // otherwise.
                            moveConsumed = consumed;
                            // 上次移动到现在移动的距离
                            if (listener != null) {
                                // Positive when the finger moved up since the last move.
                                listener.onDragMove((int) (lastY - y));
                            }
                            consumed = true;
                        }
                        // Tracked on every move so each delta covers one step.
                        lastY = y;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // Cancelling ends the drag and calls onDragRelease.
                        if (dragging && listener != null) {
                            listener.onDragRelease(moveConsumed);
                        }
                        dragging = false;
                        break;
                }
            }
            // While dragging, moves are withheld from RelativeLayout; when not at the top, every
            // event passes through.
            if (!consumed) {
                super.onTouchEvent(evt);
            }
        }
        // Returns true even when DragConfig.disabled, so this layout claims every gesture that
        // reaches it.
        return true;
    }
}
