/*
 * Extends ListView so that, while the list is scrolled to its top, vertical finger drags are
 * reported to a DragListener instead of scrolling the list, and lifting the finger reports a
 * release. Pull permissions come from the static DragConfig flags, copied at each ACTION_DOWN so
 * one gesture keeps consistent rules. The list is its own scroll listener and reports
 * onBottomReached when scrolling settles on the last item after an upward drag.
 */
package com.talnodex.widget.visitlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class DragListView extends ListView implements AbsListView.OnScrollListener {
    private final static String TAG = DragListView.class.getSimpleName();
    private DragListener listener;
    private float startY;
    private float lastY;
    // 是否能上拉
    private boolean upEnabled = true;
    // 是否能下拉
    private boolean downEnabled = false;
    /**
     * True from the first move that passes the 10px threshold in an allowed direction until the
     * gesture ends.
     */
    private boolean dragging = false;
    // 最后一次移动是否向上
    private boolean moveConsumed = true;
    /**
     * Written only by the move handling at the top of the list and read in onScrollStateChanged,
     * so it keeps the last gesture's direction.
     */
    private DragDirection direction = DragDirection.NONE;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        //到最底部且向上拉时，通知listener
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && direction == DragDirection.UP
                && absListView.getLastVisiblePosition() == (absListView.getCount() - 1) && listener != null) {
            // direction is whatever the last drag evaluation left, so this fires only when that
            // gesture was judged upward and the list then comes to rest showing its last item.
            listener.onBottomReached();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * 判断是否滑动到最顶部
     *
     * @return 是否到最顶部
     */
    public boolean isAtTop() {
        // && binds tighter than ||, so an empty list counts as at the top; otherwise the first
        // item must be visible with its top edge exactly at the list's top.
        return getChildCount() == 0 || getFirstVisiblePosition() == 0 && getChildAt(0).getTop() == 0;
    }

    public void setListener(DragListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        // Registering itself is how onScrollStateChanged gets called; another setOnScrollListener
        // call would replace it.
        setCacheColorHint(0);
        setOnScrollListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        boolean consumed = false;
        // 是否处于可拉状态
        if (!DragConfig.disabled) {
            // Raw screen y is used, so deltas are measured in screen coordinates rather than
            // relative to the list.
            float y = evt.getRawY();
            // When the list is not at the top, consumed stays false and every event goes to normal
            // ListView scrolling.
            if (isAtTop()) { // 如果可以拉
                switch (evt.getActionMasked()) {
                    // 每个事件流开始时读取当前是否可上拉下拉
                    case MotionEvent.ACTION_DOWN:
                        upEnabled = DragConfig.upEnabled;
                        downEnabled = DragConfig.downEnabled;
                        startY = y;
                        lastY = y;
                        // ACTION_DOWN is always passed to super as well, so clicks and presses work.
                        if (upEnabled || downEnabled) {
                            consumed = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // 处于拖动状态
                        if (dragging) {
                            if (listener != null) {
                                // Tells the listener whether the final move before release went
                                // upward.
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
                                direction = DragDirection.UP;
                            } else if (y - startY > 10) {
                                // 向下拖动
                                direction = DragDirection.DOWN;
                            } else {
                                // Example: with startY 500, a move to y 488 is 12px up and gives
                                // UP, while a move to 505 stays NONE; the check repeats on later
                                // moves until a direction is found.
                                direction = DragDirection.NONE;
                            }
                            //如果此方向允许拖动，那就设为true
                            if (downEnabled && direction == DragDirection.DOWN || upEnabled && direction == DragDirection.UP) {
                                dragging = true;
                                // When a drag starts, a copy of the event turned into
                                // ACTION_CANCEL is sent to ListView so it drops any press or
                                // scroll it had begun; the copy is recycled after use.
                                MotionEvent cancel = MotionEvent.obtain(evt);
                                cancel.setAction(MotionEvent.ACTION_CANCEL);
                                super.onTouchEvent(cancel);
                                cancel.recycle();
                            }
                        }
                        // 如果处于拉动状态
                        if (dragging) {
                            // 向上
                            if (lastY - y > 0) {
                                consumed = true;
                            }
                            // True only when this move went up, since consumed is still false here
                            // for downward or zero moves.
                            moveConsumed = consumed;
                            // 上次移动到现在移动的距离
                            if (listener != null) {
                                // deltaY is positive when the finger moved up since the previous
                                // move, e.g. lastY 480 and y 470 give 10.
                                listener.onDragMove((int) (lastY - y));
                            }
                            // Every move during a drag is withheld from ListView so the list does
                            // not scroll under the drag.
                            consumed = true;
                        }
                        // Updated on every move, dragging or not, so the first drag delta is
                        // measured from the previous move rather than from startY.
                        lastY = y;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture ends the drag and calls onDragRelease.
                        if (dragging && listener != null) {
                            listener.onDragRelease(moveConsumed);
                        }
                        dragging = false;
                        break;
                }
            }
            // ACTION_DOWN always reaches ListView so it can track presses and clicks; other events
            // only when not consumed.
            if (!consumed || evt.getActionMasked() == MotionEvent.ACTION_DOWN) {
                super.onTouchEvent(evt);
            }
        }
        // When DragConfig.disabled, the event is handled by super as a plain list.
        return DragConfig.disabled ? super.onTouchEvent(evt) : true;
    }
}
