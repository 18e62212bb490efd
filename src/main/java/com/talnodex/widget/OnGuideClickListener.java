/*
 * Declares one click callback that receives the clicked view.
 */
package com.talnodex.widget;

import android.view.View;

public interface OnGuideClickListener
{
    void onClick(final View v);
}
