package com.talnodex.report.view;

/**
 * Told the sort option chosen in a ListHeaderView: column * 2, plus 1 for descending.
 */
public interface SortOptionListener {
    void onSortOptionSelected(int selected);
}
