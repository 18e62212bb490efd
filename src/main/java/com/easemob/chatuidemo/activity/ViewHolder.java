package com.easemob.chatuidemo.activity;

import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the row views so getView looks them up only once per inflated row: the
 * group_contact_selector rows of ContactAdapter (tvTitle..item) and the search_box rows of
 * SearchBoxAdapter (head, name, summary).
 */
final class ViewHolder {
    TextView tvTitle;
    TextView tvLetter;
    ImageView ivHeadImg;
    CheckBox cbState;
    RelativeLayout item;

    ImageView head;

    TextView  name;
    TextView  summary;

	final BaseAdapter adapter;

    ViewHolder(ContactAdapter adapter) {
		this.adapter=adapter;
	}

    ViewHolder(SearchBoxAdapter adapter) {
        this.adapter = adapter;
    }
}
