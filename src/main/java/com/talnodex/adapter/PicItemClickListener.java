/*
 * Forwards a picture tap to the owner's action listener, taking the row position from the grid's
 * tag and the picture index from the click position.
 */
package com.talnodex.adapter;

import android.view.View;
import android.widget.AdapterView;

class PicItemClickListener implements AdapterView.OnItemClickListener{

    final PersonalWorkAdapter owner;

    PicItemClickListener(PersonalWorkAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.listener.onPicItemClick((Integer)parent.getTag(), parent, view, position, id);
    }
}
