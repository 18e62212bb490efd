/*
 * Keeps a news row's title, content, source and time text views for reuse by NewsAdapter.
 */
package com.talnodex.adapter;

import android.widget.TextView;

public final class NewsViewHolder {
	public TextView titleView;
	public TextView contentView;
	public TextView sourceView;
	public TextView timeView;
	final NewsAdapter outer;
	public NewsViewHolder(NewsAdapter newsAdapter) {
		this.outer =newsAdapter;
	}
}
