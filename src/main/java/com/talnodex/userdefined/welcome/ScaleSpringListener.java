package com.talnodex.userdefined.welcome;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Scales the circle and the phone with the scale spring (2 = hidden, 0 = full size).
 */
class ScaleSpringListener extends SimpleSpringListener {

    final WelFragment1 fragment;

    ScaleSpringListener(WelFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        float value = (float) spring.getCurrentValue();
        fragment.scaleView(value, fragment.circleImage);
        fragment.scaleView(value, fragment.iphoneImage);
    }
}
