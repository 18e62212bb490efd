/*
 * Pairs an item's TextView with the SpinnerPopup that created the holder; the TextView is assigned
 * after construction.
 */
package com.talnodex.customwidget.widget;

import android.widget.TextView;

/**
 * Item holder
 */
final class ItemViewHolder {
	final SpinnerPopup widgetOwner;
	TextView textView;

	ItemViewHolder(SpinnerPopup owner) {
		this.widgetOwner = owner;
	}
}
