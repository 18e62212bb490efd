package com.talnodex.widget;

import android.view.View;

/**
 * model is the adapter's item at the given position.
 */
public interface OnChildClickListener
{
    /**
     * 子view被点击侦听
     *
     * @param child
     *            被点击子View
     * @param position
     *            点击位置
     * @param model
     *            要显示的实体
     */
    public void onChildClick(View child, int position, Object model);
}
