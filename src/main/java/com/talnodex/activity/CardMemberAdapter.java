/*
 * Builds one small avatar view for each user id in a card's member flow layout. Each view is a
 * 25dp square with a 10dp right margin. An avatar image and a click handler that opens the contact
 * screen are added only when the id is found in the application's friend map.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.FlowLayout;
import com.talnodex.widget.FlowLayoutAdapter;

import java.util.List;

class CardMemberAdapter extends FlowLayoutAdapter<String> {

    final IMWorkNewCardDetialActivity activity;

    CardMemberAdapter(IMWorkNewCardDetialActivity activity, List<String> userIds) {
        super(userIds);
        this.activity = activity;
    }

    @Override
    public View getView(FlowLayout parent, int position, String userId) {
        ImageView itemView = new ImageView(activity.context);
        itemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(TimeUtils.dpToPx(activity.context, 25.0F), TimeUtils.dpToPx(activity.context, 25.0F));
        lp.rightMargin = TimeUtils.dpToPx(activity.context, 10.0F);
        itemView.setLayoutParams(lp);
        // An id missing from the friend map still takes a slot in the layout, but as an empty
        // image with no click handler.
        IMFriend fri = SOSApplication.getInstance().getFriendMap().get(userId);
        if (fri != null) {
            SOSApplication.getGlobalImageLoader().displayImage(ImageUrlHelper.getImageUrl(fri.getHeadUrl()), itemView, activity.buildAvatarOptions(userId));
            // MemberAvatarClickListener reaches the activity through this adapter's activity
            // field.
            itemView.setOnClickListener(new MemberAvatarClickListener(this, userId));
        }
        return itemView;
    }
}
