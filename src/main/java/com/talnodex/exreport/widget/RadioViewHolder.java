/*
 * Caches a radio row's label and icon views; RadioListAdapter stores it as the row's tag.
 */
package com.talnodex.exreport.widget;

import android.widget.ImageView;
import android.widget.TextView;

class RadioViewHolder
{
    TextView            text;
    ImageView           icon;
    final RadioListAdapter adapter;


    RadioViewHolder(RadioListAdapter adapter)
    {
        this.adapter = adapter;
    }

}
