/*
 * Handles a DropdownList item pick: it notifies the list's own listener, copies the item's text
 * into the dropdown and closes its popup if that popup is showing.
 */
package com.talnodex.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class DropdownItemSelectListener implements ItemSelectListener
{
    final DropdownList dropdown;

    DropdownItemSelectListener(final DropdownList dropdown)
    {
        this.dropdown = dropdown;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        // The external listener runs first; the item view is then cast to TextView, so list items
        // must be TextViews.
        dropdown.listener.onItemSelected(parent, view, position, id);

        // 填充下拉框
        dropdown.setText(((TextView)view).getText());

        // 关闭下拉框
        if (dropdown.popupList != null && dropdown.popupList.isShowing())
        {
            dropdown.popupList.dismiss();
        }
    }
}
