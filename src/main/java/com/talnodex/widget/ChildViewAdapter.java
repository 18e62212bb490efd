/*
 * Abstract BaseAdapter base that stores a display mode and can return one of the first two
 * children of its LinearLayout container, or null when no container is held.
 */
package com.talnodex.widget;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public abstract class ChildViewAdapter extends BaseAdapter
{

    private static final String TAG = ChildViewAdapter.class.getSimpleName();

    /** 显示类型 */
    private int mode;

    /** 当前adapter显示视图的父view */
    private LinearLayout container;

    /**
     * 设置显示类型
     */
    public void setMode(final int mode)
    {
        this.mode = mode;
    }

    /**
     * @return the container
     */
    protected LinearLayout getContainer()
    {
        return container;
    }

    /**
     * 获取当前adapter的显示视图
     */
    final View getChildView(final boolean last)
    {

        if (container == null)
        {

            return null;

        }

        // Index 0 when last is true, otherwise index 1; getChildAt gives null if that index is
        // past the child count.
        return container.getChildAt(last ? 0 : 1);

    }
}
