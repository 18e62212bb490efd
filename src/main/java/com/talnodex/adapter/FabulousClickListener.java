/*
 * Forwards a tap on a row's comment button to the owner's like handler, passing the Integer row
 * position from the view's tag.
 */
package com.talnodex.adapter;

import android.view.View;

/**
* 赞点击监听器
*/
class FabulousClickListener implements View.OnClickListener {

    final PersonalWorkAdapter owner;

    FabulousClickListener(PersonalWorkAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onFabulousClick((Integer) v.getTag(), v);
    }
}
