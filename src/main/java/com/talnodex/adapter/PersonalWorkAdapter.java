/*
 * Renders a personal timeline of work posts: each row gets a date marker, author and type,
 * message, a card view, likes, comments and a picture grid. Taps on the card, a comment, the
 * comment button and a picture are routed through small listener classes that read the row
 * position from view tags and call the shared PersonalWorkActionListener. lastRefreshTime, set at
 * construction and on each notifyDataSetChanged, is the reference day for the today and yesterday
 * labels, so those labels only move on when the adapter is refreshed.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.dao.IMWorkComment;
import com.talnodex.dao.IMWorkInfo;
import com.talnodex.management.R;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.StringUtil2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 个人用户
 *
 */
public class PersonalWorkAdapter extends BaseAdapter {

    private Context context;

    private List<IMWorkInfo> infos;

    /**
     * Package-private so the click listener classes can reach it through their owner; it must be
     * set before any row is tapped, since they call it directly.
     */
    PersonalWorkActionListener listener;

    private boolean enabled = true;

    private long lastRefreshTime;

    public PersonalWorkAdapter(Context context,List<IMWorkInfo> infos){
        this.context = context;
        this.infos = infos;
        this.lastRefreshTime = System.currentTimeMillis();
    }

    public void setListener(PersonalWorkActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int postion){
        return getInfo(postion);
    }

    public IMWorkInfo getInfo(int postion){
        return infos == null ? null : infos.get(postion);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setInfos(List<IMWorkInfo> infos){
        this.infos = infos;
    }

    @Override
    public void notifyDataSetChanged() {
        // The time is recorded before the superclass call so that the rebinds it triggers compare
        // against the new day.
        this.lastRefreshTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PersonalWorkViewHolder holder;
        if(convertView == null){
            holder = new PersonalWorkViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_im_work_personal, null);

            holder.dateText = (TextView) convertView.findViewById((R.id.tv_date));
            holder.dayText = (TextView) convertView.findViewById(R.id.tv_day);
            holder.monthText = (TextView) convertView.findViewById(R.id.tv_month);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
            holder.verticalLine = (TextView) convertView.findViewById(R.id.tv_vertical_line);
            holder.messageText = (TextView) convertView.findViewById(R.id.tv_message);
            holder.picGrid = (GridView) convertView.findViewById(R.id.gv_pic);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.commentButton = (ImageView) convertView.findViewById(R.id.btn_comment);
            holder.messageLayout = (LinearLayout) convertView.findViewById(R.id.ll_message);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            holder.fabulousLayout = (LinearLayout) convertView.findViewById(R.id.ll_fabulous);
            holder.fabulousNames = (TextView) convertView.findViewById(R.id.tv_fabulous_name);
            holder.messageLine = (ImageView) convertView.findViewById(R.id.iv_message_line);
            holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.ll_card);

            convertView.setTag(holder);
        }else{
            holder = (PersonalWorkViewHolder) convertView.getTag();
        }

        IMWorkInfo info = this.infos.get(position);

        holder.nameText.setText(info.getNickname());
        holder.typeText.setText(info.getTypeStr() + "");
        if(TextUtils.isEmpty(info.getTypeStr())){
            holder.verticalLine.setVisibility(View.GONE);
        }else{
        	holder.verticalLine.setVisibility(View.VISIBLE);
        }

        if(StringUtil2.isEmpty(info.getMessage())){
            holder.messageText.setVisibility(View.GONE);
        }else{
            holder.messageText.setVisibility(View.VISIBLE);
            holder.messageText.setText(info.getMessage());
        }

        //显示日期背景
        long date = info.getCreateon();
        // A new formatter per bind; dates are compared as yyyy-MM-dd strings in the default time
        // zone, so any two times on the same calendar day compare as equal.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(new Date(lastRefreshTime));
        String curDate = sdf.format(new Date(date));

        //显示信息时间
        holder.timeText.setText(ImHelper.formatConversationTime(info.getCreateon()));
        //显示日期背景
        int dateDiff = -1;
        // dateDiff starts at -1 so the first row always gets a date marker; later rows get one
        // only when daysBetweenDates reports a non-zero gap from the previous row's day.
        if(position > 0){
            String lastDate = sdf.format(new Date(infos.get(position - 1).getCreateon()));
            dateDiff = DateUtils2.daysBetweenDates(curDate, lastDate);
        }
        if(dateDiff != 0){
            //比较日期，显示日期条或者日期区域
            dateDiff = DateUtils2.daysBetweenDates(currentDate, curDate);
            if(dateDiff == 0){
            	//头部处理
                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateText.setText("今天");
                holder.dayText.setVisibility(View.GONE);
                holder.monthText.setVisibility(View.GONE);
            }else if(dateDiff == 1){
            	//头部处理
                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateText.setText("昨天");
                holder.dayText.setVisibility(View.GONE);
                holder.monthText.setVisibility(View.GONE);
            }else{
            	//头部处理
                holder.dateText.setVisibility(View.GONE);
                holder.dayText.setVisibility(View.VISIBLE);
                holder.monthText.setVisibility(View.VISIBLE);
                holder.dayText.setText(String.format("%02d", new Date(date).getDate()));
                holder.monthText.setText(String.valueOf(new Date(date).getMonth() + 1) + "月");
            }
        }else{
            // Same day as the previous row: all three date views are hidden so the post joins the
            // group above it.
            holder.dateText.setVisibility(View.GONE);
            holder.dayText.setVisibility(View.GONE);
            holder.monthText.setVisibility(View.GONE);
        }

        //卡片类型
        holder.cardLayout.removeAllViews();
        // removeAllViews clears the card left by a recycled row; the position tag lets
        // CardClickListener report which row was tapped.
        holder.cardLayout.setTag(position);
        // getNewCard receives cardLayout; a null result means the stored title view is shown
        // instead, and only that case attaches the card click listener.
        View v = info.getNewCard(holder.cardLayout);
        if(v == null){
            holder.cardLayout.setOnClickListener(new CardClickListener(this));
            //使用默认方式处理
            if(info.getllCardTitle() != null){
                // The title view is kept on the info object and reused across binds, so its former
                // parent is cleared first; addView throws for a child that already has a parent.
                if(info.getllCardTitle().getParent() != null){
                    ((LinearLayout)info.getllCardTitle().getParent()).removeAllViews();
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.cardLayout.addView(info.getllCardTitle(), params);
            }
        }else{
            holder.cardLayout.addView(v);
        }

        //点赞
        List<IMWorkComment> fabulous = info.getFabulous();
        boolean hasLike = false;
        String likeNames = "";
        // Joins liker nicknames with a full-width comma and no trailing separator: likers A, B, C
        // give A，B，C.
        if(fabulous != null && fabulous.size() != 0){
            holder.fabulousLayout.setVisibility(View.VISIBLE);
            hasLike = true;
            for(int i = 0;i < fabulous.size();i ++){
                if(i == fabulous.size() - 1){
                    likeNames = likeNames + fabulous.get(i).getNickname();
                }else{
                    likeNames = likeNames + fabulous.get(i).getNickname() + "，";
                }
            }
        }else{
            holder.fabulousLayout.setVisibility(View.GONE);
        }
        // Set even when there are no likes so a recycled row drops the old names.
        holder.fabulousNames.setText(likeNames);

        boolean hasComment = false;
        // Comment views are rebuilt on every bind, each tagged with row position and comment
        // index, e.g. 3,0 and 3,1 for the row at position 3; CommentClickListener splits that tag
        // apart again.
        holder.commentLayout.removeAllViews();
        List<IMWorkComment> comment = info.getComment();
        LinearLayout.LayoutParams commentParam = null;
        if(comment != null && comment.size() != 0){
            holder.messageLine.setVisibility(View.VISIBLE);
            hasComment = true;
            for(int i = 0;i < comment.size();i ++){
                View commentView = WorkFeedAdapter.buildCommentView(context, comment, i);
                commentView.setTag(position + "," + i);
                commentView.setOnClickListener(new CommentClickListener(this));
                holder.commentLayout.addView(commentView);
            }
            // Fetched only when comments exist, so the margin changes below apply just to rows
            // that have comments.
            commentParam = (LinearLayout.LayoutParams) holder.commentLayout.getLayoutParams();
        }
        if(!hasLike && !hasComment){
            holder.messageLayout.setVisibility(View.GONE);
        }else{
            holder.messageLayout.setVisibility(View.VISIBLE);
        }
        // With both likes and comments the divider shows and comments sit flush below it; with
        // comments alone the divider set visible in the loop is hidden again and a negative 10dp
        // top margin pulls the comments up.
        if(hasLike && hasComment){
            holder.messageLine.setVisibility(View.VISIBLE);
            if(commentParam != null){
                commentParam.topMargin = 0;
                holder.commentLayout.setLayoutParams(commentParam);
            }
        }else{
            holder.messageLine.setVisibility(View.GONE);
            if(commentParam != null){
                commentParam.topMargin = DensityUtil.dpToPx(context, -10.0f);
                holder.commentLayout.setLayoutParams(commentParam);
            }
        }

        //处理评论
        holder.commentButton.setTag(position);
        holder.commentButton.setOnClickListener(new FabulousClickListener(this));

        List<String> pics = info.getPicPath();
        if(pics != null && pics.size() != 0) {
            holder.picGrid.setVisibility(View.VISIBLE);
            // A transparent selector removes the default pressed highlight on grid cells.
            holder.picGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // A new ImageUrlAdapter is made on every bind that has pictures; the grid's position
            // tag is read back by PicItemClickListener to report the row.
            ImageUrlAdapter adapter = new ImageUrlAdapter(context,
                    info.getPicPath());
            holder.picGrid.setAdapter(adapter);
            holder.picGrid.setTag(position);
            holder.picGrid.setOnItemClickListener(new PicItemClickListener(this));
        }else{
            holder.picGrid.setVisibility(View.GONE);
        }

        return convertView;
    }
}
