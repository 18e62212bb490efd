/*
 * Attached by SpringStartListener to the fragment's forestSpring; when that spring comes to rest
 * it calls animateBoyIn through the start listener's fragment reference.
 */
package com.talnodex.userdefined.welcome;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

class SpringRestListener extends SimpleSpringListener {

    final SpringStartListener springStartListener;

    SpringRestListener(SpringStartListener springStartListener) {
        this.springStartListener = springStartListener;
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        springStartListener.fragment.animateBoyIn();
    }
}
