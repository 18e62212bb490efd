/*
 * Forwards a click to the callback held by ImageGridAdapter, passing the position captured when
 * the listener was created.
 */
package com.talnodex.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    final int position;

    PositionClickListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.callback.onItemClick(this.position);
    }
}
