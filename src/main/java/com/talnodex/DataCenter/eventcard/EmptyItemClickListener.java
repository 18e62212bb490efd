/*
 * Item click listener whose callback does nothing, so taps on adapter items are accepted without
 * any effect.
 */
package com.talnodex.DataCenter.eventcard;

import android.view.View;
import android.widget.AdapterView;

final class EmptyItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    EmptyItemClickListener()
    {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l)
    {
    }
}
