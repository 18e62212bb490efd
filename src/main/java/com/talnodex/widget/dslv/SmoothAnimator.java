package com.talnodex.widget.dslv;

import android.os.SystemClock;

/**
 * Frame-by-frame animation posted on the list. Steps get the linear fraction of the duration and
 * a smoothed one (ease in and out, more so for a larger smoothness).
 */
class SmoothAnimator implements Runnable {
    protected long startTime;
    private final DragSortListView listView;
    private final float durationF;
    private final float alpha;
    private boolean canceled;

    SmoothAnimator(DragSortListView listView, float smoothness, int duration) {
        this.listView = listView;
        this.alpha = smoothness;
        this.durationF = duration;
    }

    float transform(float frac) {
        // Blend of linear (smoothness 0) and smoothstep (smoothness 1).
        float smooth = frac * frac * (3f - 2f * frac);
        return (1f - alpha) * frac + alpha * smooth;
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        canceled = false;
        onAnimationStart();
        listView.post(this);
    }

    public void cancel() {
        canceled = true;
    }

    public void onAnimationStart() {
    }

    public void onAnimationStep(float frac, float smoothFrac) {
    }

    public void onAnimationEnd() {
    }

    @Override
    public void run() {
        if (canceled) {
            return;
        }
        float fraction = (SystemClock.uptimeMillis() - startTime) / durationF;
        if (fraction >= 1f) {
            onAnimationStep(1f, 1f);
            onAnimationEnd();
        } else {
            onAnimationStep(fraction, transform(fraction));
            listView.post(this);
        }
    }
}
