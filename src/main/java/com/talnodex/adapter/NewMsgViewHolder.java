/*
 * Caches the seven views of one new-message row so IMWorkNewMsgAdapter can rebind them without
 * repeated lookups; it also keeps a reference to that adapter.
 */
package com.talnodex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class NewMsgViewHolder {

    public NewMsgViewHolder(IMWorkNewMsgAdapter mIMWorkNewMsgAdapter) {
        adapter = mIMWorkNewMsgAdapter;
    }

    final IMWorkNewMsgAdapter adapter;
    ImageView avatar;
    TextView userName;
    ImageView likeIcon;
    TextView comment;
    TextView time;
    ImageView msgIcon;
    TextView msgText;
}
