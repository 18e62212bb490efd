/*
 * Puts department items before non-department items and treats items within each group as equal,
 * so the stable Collections.sort keeps their original order.
 */
package com.talnodex.util;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.Comparator;

class MenuItemComparator implements Comparator<MenuItem> {
    @Override
    public int compare(MenuItem m1, MenuItem m2) {
        if (m1.isDepartment() && !m2.isDepartment()) {
            return -1;
        } else if (!m1.isDepartment() && m2.isDepartment()) {
            return 1;
        } else {
            return 0;
        }
    }
}
