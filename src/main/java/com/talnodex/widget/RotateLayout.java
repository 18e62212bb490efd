package com.talnodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

/**
 * The spinning mark of the WeChat-style pull header: it turns with the pull distance and spins
 * while the refresh runs.
 */
public class RotateLayout extends FrameLayout {
    private RotateAnimation spin;

    public RotateLayout(Context context) {
        super(context);
    }

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updatePosition(int currentPosY, int lastPosY) {
        setRotation(currentPosY * 2 % 360);
    }

    public void prepare() {
        clearAnimation();
        setVisibility(VISIBLE);
    }

    public void startRotate() {
        if (spin == null) {
            spin = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            spin.setInterpolator(new LinearInterpolator());
            spin.setDuration(800);
            spin.setRepeatCount(Animation.INFINITE);
        }
        startAnimation(spin);
    }

    public void reset() {
        clearAnimation();
        setRotation(0);
    }
}
