package com.talnodex.userdefined.welcome;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Drops the coat, tree, wine and medicine in from above with the slide spring (1 = one height up,
 * 0 = in place).
 */
class SlideSpringListener extends SimpleSpringListener {

    final WelFragment1 fragment;

    SlideSpringListener(WelFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        float value = (float) spring.getCurrentValue();
        fragment.translateViewY(value, fragment.coatImage);
        fragment.translateViewY(value, fragment.treeImage);
        fragment.translateViewY(value, fragment.wineImage);
        fragment.translateViewY(value, fragment.medicineImage);
    }
}
