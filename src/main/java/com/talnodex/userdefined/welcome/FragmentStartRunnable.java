/*
 * Wraps WelFragment2.animateRoadIn in a Runnable, so the road entrance starts whenever the
 * runnable is executed.
 */
package com.talnodex.userdefined.welcome;

class FragmentStartRunnable implements Runnable {

    final WelFragment2 fragment;

    FragmentStartRunnable(WelFragment2 weirdFragment) {
        this.fragment = weirdFragment;
    }

    @Override
    public void run() {
        fragment.animateRoadIn();
    }
}
