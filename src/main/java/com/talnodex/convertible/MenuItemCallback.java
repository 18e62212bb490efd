/*
 * Callback run when a ListPopupMenu item is tapped; it receives the position the menu was shown
 * with.
 */
package com.talnodex.convertible;

public interface MenuItemCallback {

    void onClick(int position);
}
