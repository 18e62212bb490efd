/*
 * Rating-change callback for RatingWidget's read-only detail bar; its handler is empty, so changes
 * there do nothing.
 */
package com.talnodex.customwidget.scale;

import android.widget.RatingBar;

class RatingDetailListener implements RatingBar.OnRatingBarChangeListener {

	RatingDetailListener(RatingWidget outer) {
		this.outer = outer;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {

	}

	final RatingWidget outer;
};
