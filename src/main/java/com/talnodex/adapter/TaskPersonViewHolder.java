/*
 * Caches a participant row's head image, line view and name view.
 */
package com.talnodex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class TaskPersonViewHolder {
    ImageView headerImage;
    View lineView;
    TextView nameView;
}
