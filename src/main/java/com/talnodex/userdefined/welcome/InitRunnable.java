/*
 * Wraps WelFragment3.onInitRun in a Runnable, keeping the fragment reference until the runnable is
 * executed.
 */
package com.talnodex.userdefined.welcome;

class InitRunnable implements Runnable{

    final WelFragment3 fragment;
    InitRunnable(WelFragment3 fragment){
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.onInitRun();
    }
}
