package com.talnodex.widget;

import android.view.View;

/**
 * position is the Integer stored as the clicked view's tag.
 */
public interface OnTagClickListener
{
    /**
     * 子view被点击侦听
     *
     * @param view
     *            被点击子view
     * @param position
     *            点击位置
     */
    void onTagClick(View view, int position);
}
