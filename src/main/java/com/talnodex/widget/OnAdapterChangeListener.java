/*
 * Declares one callback that receives the previous and the new PagerAdapter.
 */
package com.talnodex.widget;

interface OnAdapterChangeListener
{
    void onAdapterChanged(android.support.v4.view.PagerAdapter oldAdapter,
            android.support.v4.view.PagerAdapter newAdapter);
}
