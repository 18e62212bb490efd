package com.talnodex.report.view;

/**
 * Told when the user pulls a ListViewEx down to refresh it.
 */
public interface RefreshListener {
    void onRefresh();
}
