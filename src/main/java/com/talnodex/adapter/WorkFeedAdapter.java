/*
 * Binds a feed of work posts to list rows. Each row shows the author's avatar, name, type, text
 * and time, an attached card, a picture grid, a likes line and the comments. getView tags
 * clickable child views with their row position, or with "row,comment" for comments. It attaches
 * small listener classes that read those tags and call the shared WorkFeedListener field, so
 * setListener must run before any click. The divider and the comment list's top margin change with
 * which of likes and comments are present. notifyDataSetChanged is overridden to record the
 * refresh time.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.dao.IMWorkComment;
import com.talnodex.dao.IMWorkInfo;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;
import com.talnodex.util.StringUtil2;

import java.util.List;

public class WorkFeedAdapter extends BaseAdapter {

    private Context context;
    private List<IMWorkInfo> items;
    /**
     * Set at construction and again on every notifyDataSetChanged.
     */
    private long lastRefreshTime;
    /**
     * Package-private so the click listener classes in this package can call it.
     */
    WorkFeedListener listener;
    private boolean showFlag = true;

    /**
     * The row whose comment button is drawn pressed; -1 matches no row.
     */
    private int selectedPosition = -1;// 选中的位置

    public void setListener(WorkFeedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public IMWorkInfo getWorkInfo(int position) {
        // Only a null list is handled here; a position out of range throws from List.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getWorkInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        lastRefreshTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public WorkFeedAdapter(Context context, List<IMWorkInfo> items) {
        this.context = context;
        this.items = items;
        this.lastRefreshTime = System.currentTimeMillis();
    }

    public void setItems(List<IMWorkInfo> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkFeedViewHolder holder;
        if (convertView == null) {
            holder = new WorkFeedViewHolder(WorkFeedAdapter.this);
            // Inflated with a null parent, so the list gives the row default layout params rather
            // than the XML root's.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_im_work, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
            holder.verticalLine = (TextView) convertView.findViewById(R.id.tv_vertical_line);
            holder.messageText = (TextView) convertView.findViewById(R.id.tv_message);
            holder.picGrid = (GridView) convertView.findViewById(R.id.gv_pic);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.commentButton = (ImageView) convertView.findViewById(R.id.btn_comment);//我要评论
            holder.messageLayout = (LinearLayout) convertView.findViewById(R.id.ll_message);//点赞 评论布局
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            holder.fabulousLayout = (LinearLayout) convertView.findViewById(R.id.ll_fabulous);
            holder.fabulousNameText = (TextView) convertView.findViewById(R.id.tv_fabulous_name);
            holder.messageLine = (ImageView) convertView.findViewById(R.id.iv_message_line);
            holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.ll_card);
            convertView.setTag(holder);
        } else {
            holder = (WorkFeedViewHolder) convertView.getTag();
        }

        // Read straight from items, so the list must be non-null whenever getCount is above zero.
        final IMWorkInfo workInfo = items.get(position);

        SOSApplication.getGlobalImageLoader().displayImage(
                ImageUrlHelper.getImageUrl(workInfo.getIconPath()), holder.icon,ImageOptionsUtil.getHeadOptions(DensityUtil.dip2px(context, 40),ImHelper.getChatHeadRes(workInfo.getUserId())));
        // An avatar click goes to the praise listener, which reads this Integer tag as the row
        // position.
        holder.icon.setTag(position);
        holder.icon.setOnClickListener(new WorkPraiseClickListener(this));
        //设置名字和类型和内容
        holder.nameText.setText(workInfo.getNickname());
        holder.typeText.setText("" + workInfo.getTypeStr());

        // The vertical separator between name and type is hidden when there is no type text.
        if (TextUtils.isEmpty(workInfo.getTypeStr())) {
            holder.verticalLine.setVisibility(View.GONE);
        } else {
            holder.verticalLine.setVisibility(View.VISIBLE);
        }
        if (StringUtil2.isEmpty(workInfo.getMessage())) {
            holder.messageText.setVisibility(View.GONE);
        } else {
            holder.messageText.setVisibility(View.VISIBLE);
            holder.messageText.setText(workInfo.getMessage());
        }
        // getCreateon is parsed with Long.valueOf, so it must hold a numeric timestamp or the call
        // throws.
        holder.timeText.setText(ImHelper.formatConversationTime(Long.valueOf(workInfo.getCreateon())));

        // Clearing first keeps a recycled row from showing the previous post's card.
        holder.cardLayout.removeAllViews();
        holder.cardLayout.setTag(position);
        // A non-null view from getNewCard is added directly; otherwise the post's stored title
        // layout is shown instead.
        View view = workInfo.getNewCard(holder.cardLayout);

        if(view == null){
            if(workInfo.getllCardTitle() != null) {
                // A view can have only one parent, so the cached title view is detached from the
                // layout that last showed it by clearing that parent before adding it here.
                if(workInfo.getllCardTitle().getParent() != null){
                    ((LinearLayout)workInfo.getllCardTitle().getParent()).removeAllViews();
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.cardLayout.addView(workInfo.getllCardTitle(),layoutParams);
            }
        }else{
            holder.cardLayout.addView(view);
        }

        boolean hasMessage = false;
        boolean hasFabulous = false;

        String fabulousName = "";
        // A raw list whose entries are cast to IMWorkComment to read each nickname.
        List fabulousList = workInfo.getFabulous();
        if (fabulousList != null && fabulousList.size() != 0) {
            hasMessage = true;
            hasFabulous = true;
            holder.fabulousLayout.setVisibility(View.VISIBLE);
            // Joins nicknames with a full-width comma and none after the last, so three likes give
            // A，B，C.
            for (int i = 0; i < fabulousList.size(); i++) {
                if (i == fabulousList.size() - 1) {
                    fabulousName = fabulousName + ((IMWorkComment) fabulousList.get(i)).getNickname();
                } else {
                    fabulousName = fabulousName + ((IMWorkComment) fabulousList.get(i)).getNickname() + "，";
                }
            }
        } else {
            holder.fabulousLayout.setVisibility(View.GONE);
        }
        // Set even when empty, so a recycled row never keeps old names.
        holder.fabulousNameText.setText(fabulousName);

        // Comment views are rebuilt from scratch on each bind.
        holder.commentLayout.removeAllViews();
        View commentView;
        List<IMWorkComment> commentList = workInfo.getComment();
        boolean hasComment = false;
        LinearLayout.LayoutParams layoutParams = null;
        if (commentList != null && commentList.size() != 0) {
            hasMessage = true;
            hasComment = true;
            holder.messageLine.setVisibility(View.VISIBLE);
            for (int i = 0; i < commentList.size(); i++) {
                commentView = buildCommentView(context, commentList, i);

                // WorkCommentClickListener splits this row,index tag, so row 2 and comment 0 give
                // "2,0".
                commentView.setTag(position + "," + i);
                commentView.setOnClickListener(new WorkCommentClickListener(this));

                holder.commentLayout.addView(commentView);
            }
            // Margin params are read only when comments exist; without comments, the later margin
            // change is skipped.
            layoutParams = (LinearLayout.LayoutParams) holder.commentLayout
                    .getLayoutParams();
        }
        // The whole likes and comments block shows when either part is present.
        if (!hasMessage) {
            holder.messageLayout.setVisibility(View.GONE);
        } else {
            holder.messageLayout.setVisibility(View.VISIBLE);
        }
        // With both parts, the divider shows and comments sit at zero top margin. With only one
        // part, the divider hides and comments get a top margin of minus 10 dp, which pulls them
        // upward.
        if (hasFabulous && hasComment) {
            holder.messageLine.setVisibility(View.VISIBLE);
            if (layoutParams != null) {
                layoutParams.topMargin = 0;
                holder.commentLayout.setLayoutParams(layoutParams);
            }
        } else {
            holder.messageLine.setVisibility(View.GONE);
            if (layoutParams != null) {
                layoutParams.topMargin = DensityUtil.dip2px(context, -10);
                holder.commentLayout.setLayoutParams(layoutParams);
            }
        }

        holder.commentButton.setTag(position);
        holder.commentButton.setOnClickListener(new WorkCommentButtonClickListener(this));

        // The pressed state is set on every bind from setSelectedPosition, so it follows the
        // position through row recycling.
        if (selectedPosition == position) {
            holder.commentButton.setPressed(true);
        } else {
            holder.commentButton.setPressed(false);
        }

        List<String> imagePath = workInfo.getPicPath();

        if (imagePath == null || imagePath.size() == 0) {
            holder.picGrid.setVisibility(View.GONE);
        } else {
            holder.picGrid.setVisibility(View.VISIBLE);
            // A transparent selector removes the grid's default press highlight.
            holder.picGrid.setSelector(new ColorDrawable(0));
            ImageUrlAdapter urlAdapter = new ImageUrlAdapter(context, workInfo.getPicPath());
            holder.picGrid.setAdapter(urlAdapter);
            // WorkPicItemClickListener reads the row position from the grid's tag, while the cell
            // position comes from the click.
            holder.picGrid.setTag(position);
            holder.picGrid.setOnItemClickListener(new WorkPicItemClickListener(this));
        }

        return convertView;
    }

    /**
     * Builds one comment line from the name, an optional reply label with the target name, a
     * full-width colon, then the message. The reply target is found by matching getReplyCommentId
     * against the ids of comments in the same list. If no comment matches, or the match has an
     * empty nickname, the reply part is left out. So B replying to A's comment renders B, the
     * reply label, A, colon and message.
     */
    public static View buildCommentView(Context context, List<IMWorkComment> imWorkInfo, int index) {
        IMWorkComment commentEntity = imWorkInfo.get(index);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString ss = new SpannableString(commentEntity.getNickname());

        // The name span only recolors the text; its onClick is empty, so a tap reaches the whole
        // line's click listener.
        ss.setSpan(new NameClickSpan(), 0, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(ss);

        String pid = commentEntity.getReplyCommentId();
        if (!TextUtils.isEmpty(pid)) {
            String target = "";
            int j = 0;
            for (; j < imWorkInfo.size(); j++) {
                if (pid.equals(imWorkInfo.get(j).getId())) {
                    target = imWorkInfo.get(j).getNickname();
                    break;
                }
            }
            if (!TextUtils.isEmpty(target)) {
                SpannableString ss2 = new SpannableString(target);
                ss2.setSpan(new NameClickSpan(), 0, ss2.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("回复");
                builder.append(ss2);
            }
        }
        builder.append("：");
        builder.append(commentEntity.getMessage());

        TextView textView = new TextView(context);
        textView.setText(builder);
        // A 2 dp bottom padding separates stacked comment lines.
        textView.setPadding(0, 0, 0, DensityUtil.dip2px(context, 2));
        return textView;
    }
}
