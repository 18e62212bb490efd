/*
 * Caches the four views of one receiver list row so the adapter can fill recycled rows without
 * looking them up again.
 */
package com.talnodex.userdefined.warings;

import android.widget.ImageView;
import android.widget.TextView;

class ReceiverViewHolder {
    TextView typeNameView;
    ImageView iconView;
    TextView dateView;
    TextView contentView;
    final WaringReceiverActivity activity;

    ReceiverViewHolder(WaringReceiverActivity activity) {
        this.activity = activity;
    }

}
