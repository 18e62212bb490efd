package com.talnodex.userdefined.welcome;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Drops the shop in from above while the first road fades in.
 */
class RoadSpringListener extends SimpleSpringListener {

    final WelFragment2 fragment;

    RoadSpringListener(WelFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        fragment.translateViewY((float) spring.getCurrentValue(), fragment.shopImage);
    }
}
