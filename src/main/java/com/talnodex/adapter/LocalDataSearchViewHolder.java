/*
 * Holds a row's name text and check image so LocalDataSearchAdapter can skip repeated findViewById
 * lookups.
 */
package com.talnodex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LocalDataSearchViewHolder {
    final LocalDataSearchAdapter outer;
    TextView nameView;
    ImageView checkView;
    LocalDataSearchViewHolder(LocalDataSearchAdapter localDataSearchAdapter) {
        this.outer = localDataSearchAdapter;
    }
}
