package com.talnodex.adapter;

/**
 * Positions are adapter indices captured when the row was last bound.
 */
public interface CustomerActionListener {
    void onDetailClick(int position);

    void onVisitClick(int position);

    /** The list moved: show or hide the jump-to-top shortcut. */
    void updateQuickTopVisibility();
}
