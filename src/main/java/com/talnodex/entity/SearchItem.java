package com.talnodex.entity;

import android.text.SpannableString;

/**
 * One row of the search result list: type 0 is a section header carrying only its name, type 1 a
 * hit whose data is the friend, group or customer conversation found. The spans, when set, show
 * the matched text highlighted in place of the plain name or subtitle.
 */
public class SearchItem {

	private int type;
	private String name;
	private Object data;
	private SpannableString titleSpan;
	private String subtitle;
	private SpannableString subtitleSpan;
	private String iconUrl;

	public SearchItem(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public SpannableString getTitleSpan() {
		return titleSpan;
	}

	public void setTitleSpan(SpannableString titleSpan) {
		this.titleSpan = titleSpan;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public SpannableString getSubtitleSpan() {
		return subtitleSpan;
	}

	public void setSubtitleSpan(SpannableString subtitleSpan) {
		this.subtitleSpan = subtitleSpan;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
