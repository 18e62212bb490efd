/*
 * Shows notification rows for likes and comments on work posts: who acted, when, whether it was a
 * like (action 1) or a comment, and a preview of the post as a card icon, a remote image or plain
 * text. Rows are recycled through a NewMsgViewHolder kept in each row's tag. The message list is
 * held by reference and replaced as a whole by setMessages.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.dao.IMWorkNewMsg;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 消息Adapter
 */
public class IMWorkNewMsgAdapter extends BaseAdapter {
    private Context context;
    /**
     * Built once in the constructor and reused for every remote post preview image.
     */
    private DisplayImageOptions displayOptions;
    private List<IMWorkNewMsg> msgs;

    public IMWorkNewMsgAdapter(Context context,List<IMWorkNewMsg> msgs){
        this.context = context;
        this.msgs = msgs;
        displayOptions =  ImageOptionsUtil.getDefaultOptions();
    }

    public void setMessages(List<IMWorkNewMsg> msgs){
        this.msgs = msgs;
    }

    @Override
    public int getCount() {
        return msgs == null ? 0 : msgs.size();
    }

    @Override
    public Object getItem(int postion){
        return getMessage(postion);
    }

    public IMWorkNewMsg getMessage(int postion){
        // Returns null only when no list is set; on a set list, an out-of-range position throws
        // from List.get.
        return msgs == null ? null : msgs.get(postion);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NewMsgViewHolder holder;
        // Inflating with the parent and attachToRoot false applies the XML layout params for this
        // parent without adding the row to it twice.
        if(convertView == null){
            convertView = LayoutInflater.
                    from(context).
                    inflate(R.layout.item_im_work_new_msg,parent,false);

            holder = new NewMsgViewHolder(this);

            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_user_icon);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_fabulous);
            holder.comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.msgIcon = (ImageView) convertView.findViewById(R.id.iv_msg_icon);
            holder.msgText = (TextView) convertView.findViewById(R.id.tv_msg_text);

            convertView.setTag(holder);
        }else{
            holder = (NewMsgViewHolder) convertView.getTag();
        }

        // Read straight from msgs; with no list set getCount is 0, so no row is requested.
        IMWorkNewMsg msg = msgs.get(position);
        //加载头像
        SOSApplication.getGlobalImageLoader().displayImage(ImageUrlHelper.getImageUrl(msg.getHead_thumbnail_url()),holder.avatar,
                ImageOptionsUtil.getAvatarOptions(DensityUtil.dpToPx(context, 48.0f), ImHelper.getChatHeadRes(msg.getUser_id()))
        );
        holder.userName.setText(msg.getUser_name());
        // Any action other than 1 is shown as a comment with its content text.
        if(msg.getAction() == 1){
            holder.likeIcon.setVisibility(View.VISIBLE);
            holder.comment.setVisibility(View.GONE);
        }else{
            holder.likeIcon.setVisibility(View.GONE);
            holder.comment.setVisibility(View.VISIBLE);
            holder.comment.setText(msg.getContent());
        }
        holder.time.setText(ImHelper.formatConversationTime(msg.getAction_time()));
        //图标处理
        int cardIconRes = ImHelper.getCardIconRes(msg.getBus_type());
        // A result of -1 means the business type has no built-in card icon. The cancel before
        // setImageResource stops a remote preview queued for this recycled row from replacing the
        // local icon.
        if(cardIconRes != -1){
            SOSApplication.getGlobalImageLoader().cancelDisplayTask(holder.msgIcon);
            holder.msgIcon.setImageResource(cardIconRes);
            holder.msgIcon.setVisibility(View.VISIBLE);
            holder.msgText.setVisibility(View.GONE);
        }else{
            String im_work_img = msg.getIm_work_img();
            // Without a card icon, a non-null image path wins over text; only when there is no
            // image path does the text preview show.
            if(im_work_img != null){
                SOSApplication.getGlobalImageLoader().displayImage(ImageUrlHelper.getImageUrl(im_work_img), holder.msgIcon, displayOptions);
                holder.msgIcon.setVisibility(View.VISIBLE);
                holder.msgText.setVisibility(View.GONE);
            }else{
                holder.msgText.setText(msg.getIm_work_text());
                holder.msgIcon.setVisibility(View.GONE);
                holder.msgText.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
}
