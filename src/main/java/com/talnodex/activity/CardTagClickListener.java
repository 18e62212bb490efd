/*
 * Starts a reply on the card detail screen, using the Integer stored as the clicked view's tag.
 */
package com.talnodex.activity;

import android.view.View;

class CardTagClickListener implements View.OnClickListener {

    final IMWorkNewCardDetialActivity activity;

    CardTagClickListener(IMWorkNewCardDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer; a null tag throws NullPointerException when it is unboxed.
        int tag = (Integer) v.getTag();
        activity.startReply(tag);
    }
}
