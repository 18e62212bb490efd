/*
 * Gesture direction states for HVTableView: INIT until a direction is chosen, then HORIZON or
 * VERTICAL.
 */
package com.talnodex.widget;

enum ScrollStatus
{

    /** 未开始 */
    INIT("未开始"),
    /** 水平滚动 */
    HORIZON("水平滚动"),
    /** 垂直滚动 */
    VERTICAL("垂直滚动");

    private final String mType;

    ScrollStatus(final String mType)
    {
        this.mType = mType;
    }

    @Override
    public String toString()
    {
        // Prints a fixed prefix followed by the state's label.
        return "SCROLL_STATUS:" + mType;
    }
}
