/*
 * Callbacks through which the drag views report vertical pull steps, releases and reaching the
 * list bottom.
 */
package com.talnodex.widget.visitlistview;

public interface DragListener {
    void onDragMove(int deltaY);
    void onDragRelease(boolean moveConsumed);
    void onBottomReached();
}
