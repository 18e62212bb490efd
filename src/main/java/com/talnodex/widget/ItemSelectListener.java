package com.talnodex.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Callback for list or dialog item selection.
 */
public interface ItemSelectListener
{
    /**
     * When a list item or dialog option is selected.
     */
    void onItemSelected(final AdapterView<?> parent, final View view,
            final int position, final long id);
}
