/*
 * Deferred refresh posted by DeptCheckListener: it rebinds every row of the department list, so
 * siblings that were unchecked redraw.
 */
package com.talnodex.widget.popMenu;

class DeptPostRunnable implements Runnable {
    final DeptCheckListener owner;

    DeptPostRunnable(DeptCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.menuAdapter.notifyDataSetChanged();
    }
}
