package com.talnodex.userdefined.welcome;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Slides the money sideways into place (0.5 = half a height to the right, 0 = in place).
 */
class MoneySpringListener extends SimpleSpringListener {

    final WelFragment2 fragment;

    MoneySpringListener(WelFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        fragment.translateViewX((float) spring.getCurrentValue(), fragment.moneyImage);
    }
}
