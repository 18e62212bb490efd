/*
 * Caches one multi-choice row's text, checkbox and divider views, stored as the row's tag.
 */
package com.talnodex.exreport.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

class MultiChoiceViewHolder {
	final MultiChoiceAdapter adapter;
	TextView text;
	CheckBox checkBox;
	View divider;
	MultiChoiceViewHolder(MultiChoiceAdapter adapter) {
		this.adapter = adapter;
	}
}
