package com.talnodex.convertible;

import android.view.MotionEvent;
import android.view.View;

class WelcomeTouchListener implements View.OnTouchListener {

    final WelcomeActivity activity;

    WelcomeTouchListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    /**
     * 截取手指滑动事件进行判断，判断是否要跳转页面
     *
     * @see android.view.View.OnTouchListener#onTouch(android.view.View,
     * android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Works only on page index 2. downX stores the touch-down x. A move ending less than
        // 20 px right of it finishes with result 999, and that includes any leftward drag.
        // Returning false lets the pager still get the events.
        if (activity.pageIndex == 2) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    activity.downX = (int) event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getX() - activity.downX < 20) {
                        activity.setResult(999);
                        activity.finish();
                    }
            }
        }
        return false;
    }

}
