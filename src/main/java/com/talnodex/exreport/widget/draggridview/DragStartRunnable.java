package com.talnodex.exreport.widget.draggridview;

/**
 * Fires when an item has been held down for the drag response time.
 */
class DragStartRunnable implements Runnable {
    final DragGridView gridView;

    DragStartRunnable(DragGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void run() {
        gridView.startDrag();
    }
}
