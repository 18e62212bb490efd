/*
 * Wraps WelFragment3.onDelayedRun in a Runnable, so that step can be handed to whatever executes
 * it later.
 */
package com.talnodex.userdefined.welcome;

class DelayedRunnable implements Runnable{
    final WelFragment3 fragment;

    DelayedRunnable(WelFragment3 WelFragment3){
        this.fragment = WelFragment3;
    }

    @Override
    public void run() {
        fragment.onDelayedRun();
    }
}
