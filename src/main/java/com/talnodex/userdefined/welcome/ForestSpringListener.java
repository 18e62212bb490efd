package com.talnodex.userdefined.welcome;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Drops the forest in from above.
 */
class ForestSpringListener extends SimpleSpringListener {

    final WelFragment2 fragment;

    ForestSpringListener(WelFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        fragment.translateViewY((float) spring.getCurrentValue(), fragment.forestImage);
    }
}
