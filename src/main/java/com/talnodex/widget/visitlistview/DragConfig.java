/*
 * Process-wide static switches read by the calendar and drag views; reset restores pulling up
 * allowed, pulling down off and dragging enabled.
 */
package com.talnodex.widget.visitlistview;

/**
 * 拖动的全局配置
 */
public class DragConfig {
    // 是否能上拉
    public static boolean upEnabled = true;
    // 是否能下拉
    public static boolean downEnabled = false;
    // 拖动是否完全禁用
    public static boolean disabled = false;

    public static void reset() {
        upEnabled = true;
        downEnabled = false;
        disabled = false;
    }
}
