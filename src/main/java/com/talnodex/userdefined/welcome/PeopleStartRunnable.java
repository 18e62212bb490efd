package com.talnodex.userdefined.welcome;

/**
 * Starts the page 1 animation with the people fading in.
 */
class PeopleStartRunnable implements Runnable {

    final WelFragment1 fragment;

    PeopleStartRunnable(WelFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.animatePeopleIn();
    }
}
