/*
 * Gesture handler for HVTableView. It locks each gesture to horizontal or vertical on the first
 * scroll event, scrolls and flings the table horizontally, and leaves vertical movement
 * unconsumed. It reads and writes the view's scroller, scrollX and scrollState directly.
 */
package com.talnodex.widget;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class HVGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final HVTableView view;

    HVGestureListener(final HVTableView view)
    {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent event)
    {
        // True only when a scroll animation was still running at touch-down; the value is read
        // before the reset.
        boolean needBounceEffect = !view.scroller.isFinished();
        // 重置
        view.resetScroll();
        return needBounceEffect;
    }
    /**
     * 甩动时的效果
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        boolean consumed = false;

        if (Math.abs(velocityX) > Math.abs(velocityY))
        {
            view.measureHeaderWidth();

            // Velocity is negated because scrollX moves against the finger; scrollX is bounded
            // from 0 to header width minus screen width, e.g. 1500 and 1080 give 0 to 420.
            view.scroller.fling(view.scrollX, 0, ((int)velocityX) * -1, 0, 0, view.headerScrollWidth - view.getScreenWidth(), 0, 0);

            view.postFrame();
            consumed = true;

            view.scrollState = ScrollStatus.HORIZON;
        }
        else
        {
            consumed = super.onFling(e1, e2, velocityX, velocityY);
        }

        return consumed;
    }
    /**
     * 滑动时的效果
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        boolean scrolled = false;

        // 当前方向是水平滚动还是垂直滚动
        boolean doHorizon = Math.abs(distanceX) > Math.abs(distanceY);

        // The direction is chosen once per gesture while the state is INIT and is kept for later
        // scroll events.
        if (view.scrollState == ScrollStatus.INIT)
        {
            if (doHorizon)
            {
                view.scrollState = ScrollStatus.HORIZON;
                Log.d(HVTableView.TAG, "左右滑动模式");
            }
            else
            {
                view.scrollState = ScrollStatus.VERTICAL;
                Log.d(HVTableView.TAG, "上下滑动模式");
            }
        }

        // Only horizontal mode consumes the event; vertical gestures return false so the view
        // handles them itself.
        if (view.scrollState == ScrollStatus.HORIZON)
        {
            // 水平滚动
            view.scrollByDelta(distanceX);
            scrolled = true;
        }

        // 进行返回赋值,消耗事件
        scrolled = view.scrollState != ScrollStatus.HORIZON ? false : scrolled;
        return scrolled;
    }
}
