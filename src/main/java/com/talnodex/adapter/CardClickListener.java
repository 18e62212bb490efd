/*
 * Forwards a tap on a row's card to the owner's action listener, using the Integer row position
 * stored in the card's tag.
 */
package com.talnodex.adapter;

import android.view.View;

/**
* 卡片点击监听器
*/
class CardClickListener implements View.OnClickListener {

    final PersonalWorkAdapter owner;

    CardClickListener(PersonalWorkAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onCardClick((Integer)v.getTag(), v);
    }
}
