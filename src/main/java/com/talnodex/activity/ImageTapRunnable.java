/*
 * Finishes the image screen after a single tap, unless a double tap was seen since that tap.
 */
package com.talnodex.activity;

class ImageTapRunnable implements Runnable{

    final ImageTouchListener touchListener;

    ImageTapRunnable(ImageTouchListener touchListener){
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        // It locks on the touch listener it reads doubleTapped from. The value is checked only
        // when the delayed post runs.
        synchronized (touchListener) {
            if (!touchListener.doubleTapped) {
                touchListener.activity.finish();
            }
        }
    }
}
