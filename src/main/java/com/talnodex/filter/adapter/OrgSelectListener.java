package com.talnodex.filter.adapter;

/**
 * Told when the check icon of an organization row is tapped.
 */
public interface OrgSelectListener {
    void onCheckClick(int position);
}
