/*
 * Binds work messages to list rows, choosing icon, type label, header background and sender name
 * from the message type (1, 2 or 3). Each bind first resets the recycled holder's visibility and
 * background and cancels any pending avatar load; then the type branch and the optional title,
 * content and timestamp fill the row in. The list is null until setMessages, and getCount reports
 * zero until then.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.util.DateUtils;
import com.talnodex.application.SOSApplication;
import com.talnodex.dao.IMWorkMessage;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;

import java.util.Date;
import java.util.List;

public class IMWorkMessageAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Null until setMessages runs; getCount and getItem both guard against that.
     */
    private List<IMWorkMessage> messages;

    private Context context;

    public IMWorkMessageAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setMessages(List<IMWorkMessage> messages){
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int postion){
        // Returns null for a missing list or for a position at or past the end, e.g. position 5 in
        // a 5-item list.
        return messages != null && postion < messages.size()?messages.get(postion):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkMessageViewHolder holder;
        // The list view only asks for positions below getCount, so this lookup yields a message
        // here.
        IMWorkMessage messages = (IMWorkMessage) getItem(position);
        if(convertView == null){
            holder = new WorkMessageViewHolder();
            convertView = inflater.inflate(R.layout.im_work_message_item,parent,false);

            holder.icon = (ImageView) convertView
                    .findViewById(R.id.icon);
            holder.typeTitleBg = (LinearLayout) convertView
                    .findViewById(R.id.type_title_bg);
            holder.contentLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_content);
            holder.unreadIcon = (ImageView) convertView
                    .findViewById(R.id.iv_unread);
            holder.typeTitle = (TextView) convertView.findViewById(R.id.type_title);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);

            convertView.setTag(holder);
        }else{
            holder = (WorkMessageViewHolder) convertView.getTag();
        }

        // Reset must run before the type branch: a recycled row may still show a name, title or
        // unread background from another message, and the branches below only ever turn these on.
        holder.reset();
        // Cancelling the loader's pending task for this ImageView stops an avatar requested for an
        // earlier type 3 message from landing on top of the drawable set below.
        SOSApplication.getGlobalImageLoader().cancelDisplayTask(holder.icon);

        // Any other type value falls through all three branches, so icon, type label and its
        // background are not set in this bind.
        if (messages.getType() == 1) {
            holder.icon.setImageResource(R.drawable.workmessage_notice);
            holder.typeTitle.setText(R.string.app_publize_name);
            holder.typeTitleBg.setBackgroundResource(R.drawable.hongquansec_visit_bg);
            // Only type 1 marks unread messages, by swapping out the content background that reset
            // restored.
            if (!messages.isRead()) {
                holder.contentLayout.setBackgroundResource(R.drawable.hongquansec_down_bg_unread);
            }
        } else if (messages.getType() == 2) {
            holder.icon.setImageResource(R.drawable.workmessage_daily);
            holder.typeTitle.setText(R.string.app_work_daily2);
            holder.typeTitleBg.setBackgroundResource(R.drawable.hongquansec_approval_bg);
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(ImHelper.getFriendName(messages.getUserCode()));
        } else if (messages.getType() == 3) {
            // Type 3 loads the sender's avatar from a URL, passing the 40dp size converted to
            // pixels and the per-user resource headRes to the avatar options.
            String headUrl = ImageUrlHelper.getImageUrl(ImHelper.getFriendHeadUrl(messages.getUserCode()));
            int headRes = ImHelper.getChatHeadRes(messages.getUserCode());

            SOSApplication.getGlobalImageLoader().displayImage(headUrl,holder.icon,
            		/* 采用默认图片*/
            		ImageOptionsUtil.getAvatarOptions(DensityUtil.dpToPx(context, 40.0f), headRes)
            );
            holder.typeTitle.setText(R.string.app_work_task);
            holder.typeTitleBg.setBackgroundResource(R.drawable.hongquansec_visit_bg);
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(ImHelper.getFriendName(messages.getUserCode()));
        }

        // The title stays GONE from reset when null or empty; only a non-empty title makes it
        // visible.
        if (!TextUtils.isEmpty(messages.getTitle())) {
            holder.title.setText(messages.getTitle());
            holder.title.setVisibility(View.VISIBLE);
        }

        // Content is parsed as HTML and reduced to plain text, dropping markup; with empty content
        // this TextView is not rewritten in this bind.
        if (!TextUtils.isEmpty(messages.getContent())) {
            holder.content.setText(Html.fromHtml(messages.getContent()).toString());
        }

        // getTime is taken as epoch milliseconds by Date and formatted by the messaging library's
        // timestamp helper.
        holder.time.setText(DateUtils.getTimestampString(new Date(messages.getTime())));

        return convertView;
    }




}
