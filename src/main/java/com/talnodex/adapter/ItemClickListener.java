/*
 * Forwards a fixed row position to the onItemRemove method of the callback held by its
 * ImageGridAdapter.
 */
package com.talnodex.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final int position;
    final ImageGridAdapter parent;

    ItemClickListener(ImageGridAdapter parent, int position) {
        this.parent = parent; this.position = position;
    }

@Override
public void onClick(View v) {
	parent.callback.onItemRemove(position);
	
  }
}
