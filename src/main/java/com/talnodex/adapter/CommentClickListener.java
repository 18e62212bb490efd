/*
 * Forwards a comment tap to the owner's listener after splitting the view's tag, such as 3,1, into
 * row position 3 and comment index 1.
 */
package com.talnodex.adapter;

import android.view.View;

/**
* 评论信息点击监听器
*/
class CommentClickListener implements View.OnClickListener {

    final PersonalWorkAdapter owner;

    CommentClickListener(PersonalWorkAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String tag = (String)view.getTag();
        String[] tags = tag.split(",");
        owner.listener.onCommentClick(Integer.parseInt(tags[0]), Integer.parseInt(tags[1]), view);
    }
}
