/*
 * Declares one item-selection callback taking the AdapterView, the item view, the position and the
 * row id.
 */
package com.talnodex.widget;

import android.view.View;
import android.widget.AdapterView;

public interface ItemChooseListener
{

    void onItemSelected(AdapterView<?> parent, View view, int position,
            long id);

}
