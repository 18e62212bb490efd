/*
 * Receives a header scroll percentage, clamped to 0–100 by IMWorkPersonalScrollListener.
 */
package com.talnodex.fragment;

public interface ScrollPercentListener {
    void onPercentChanged(int percent);
}
