/*
 * Declares one callback that receives the clicked view inside a popup.
 */
package com.talnodex.widget;

import android.view.View;

public interface OnPopClickListener
{
    /**
     * Pop点击时间侦听
     */
    void onClickPopListener(final View v);
}
