/*
 * Rating-change callback set by RatingWidget.addToLayout; its handler is empty, and the rating is
 * read from the bar later.
 */
package com.talnodex.customwidget.scale;

import android.widget.RatingBar;

class RatingListener implements RatingBar.OnRatingBarChangeListener {
	RatingListener(RatingWidget outer) {
		this.outer = outer;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {

	}

	final RatingWidget outer;
};
