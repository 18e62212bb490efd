package com.easemob.chatuidemo.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the row views of group_contact_selector so getView looks them up only once per inflated
 * row.
 */
final class ViewHolder {
    TextView tvTitle;
    TextView tvLetter;
    ImageView ivHeadImg;
    CheckBox cbState;
    RelativeLayout item;

	final ContactAdapter adapter;

    ViewHolder(ContactAdapter adapter) {
		this.adapter=adapter;
	}
}
