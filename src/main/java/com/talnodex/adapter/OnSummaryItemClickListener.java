/*
 * Callback that receives the row position of a tapped summary-table name.
 */
package com.talnodex.adapter;

public interface OnSummaryItemClickListener {
    void onItemClick(int id);
}
