/*
 * Holds the icon, name and second-line views of one conversation row.
 */
package com.talnodex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ConversationViewHolder {
    ImageView icon;
    TextView nameView;
    TextView departmentView;
}
