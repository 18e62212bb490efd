package com.talnodex.widget;

/**
 * The screen that hosts a SearchListFragment.
 */
public interface SearchListCallback {
}
