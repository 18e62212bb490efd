/*
 * Caches the five views of one approval timeline row, so getView can skip repeated findViewById
 * calls.
 */
package com.talnodex.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ApproveItemHolder
{

    ImageView flagView;
    TextView nameView;
    TextView operationView;
    TextView summaryView;
    TextView timeView;
}
