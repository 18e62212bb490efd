/*
 * Binds notice maps to list rows. Each row shows the title, the content with all whitespace
 * removed, a read or unread icon with a bold title for unread rows, and a relative send time.
 * setNotices sorts a new list with NoticeDateComparator, which reuses this adapter's
 * dateTimeFormat; callers then call notifyDataSetChanged. Send times are expected as "yyyy-MM-dd
 * HH:mm:ss" text.
 */
package com.talnodex.userdefined.notice;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.ixnofen.push.api.MessageStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

public class NoticeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<HashMap<String, Object>> notices;
    /**
     * Package-visible so that NoticeDateComparator parses send times with the same pattern used
     * for display.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The literal 00:00:00 makes format(now) the text of today's midnight, which dateTimeFormat
     * then parses back.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

    public NoticeAdapter(Context context, ArrayList<HashMap<String, Object>> publize) {
        // A null list becomes an empty one so getCount never sees null; a non-null list is kept as
        // given.
        ArrayList<HashMap<String, Object>> publizeCopy = publize == null ? new ArrayList<>() : publize;
        this.context = context;
        this.notices = publizeCopy;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.notices.size();
    }

    @Override
    public Object getItem(int position) {
        return this.notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the item click listener uses the position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the holder kept in their tag; only newly inflated rows look up their
        // views.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = this.inflater.inflate(R.layout.adapter_publize_list, (ViewGroup) null);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.notice_state_pic);
            holder.titleView = (TextView) convertView.findViewById(R.id.notice_title);
            holder.previewView = (TextView) convertView.findViewById(R.id.notice_preview);
            holder.timeView = (TextView) convertView.findViewById(R.id.notice_createTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every map must hold non-null noticeState, noticeTitle, noticeContent and noticeSendTime,
        // because each is read with toString.
        String noticeStatus = this.notices.get(position).get("noticeState").toString();
        String title = this.notices.get(position).get("noticeTitle").toString();
        // A title stored as the text "null" also gets the placeholder.
        if ("".equals(title) || "null".equals(title)) {
            title = "无公告标题";
        }
        holder.titleView.setText(title);
        holder.previewView.setText(stripWhitespace(this.notices.get(position).get("noticeContent").toString()));
        // noticeState is stored as an Integer, so its text is compared here; only RECEIVED counts
        // as unread, and any other state shows as read.
        if (MessageStatus.RECEIVED.getValue().equals(noticeStatus)) {
            Logger.debug("PublizeAdapter", "position:" + position + "/未读");
            holder.stateIcon.setImageResource(R.drawable.content_unread);
            holder.titleView.getPaint().setFakeBoldText(true);
            holder.titleView.setSelected(true);
        } else {
            Logger.debug("PublizeAdapter", "position:" + position + "/已读");
            holder.stateIcon.setImageResource(R.drawable.content_read);
            // Both branches set bold explicitly, because a recycled row keeps the paint of
            // whatever row it showed before.
            holder.titleView.getPaint().setFakeBoldText(false);
            holder.titleView.setSelected(true);
        }
        holder.timeView.setText(Html.fromHtml(formatRelativeTime(this.notices.get(position).get("noticeSendTime").toString())));
        return convertView;
    }

    private String stripWhitespace(String srcDesc) {
        // \s* matches runs of whitespace, so all whitespace is dropped: "a b\nc" becomes "abc".
        return Pattern.compile("\\s*|\t|\r|\n").matcher(srcDesc).replaceAll("");
    }

    /**
     * Compares against now while the send time is today, and against today's midnight M otherwise.
     * For a send today: 3 min ago shows 刚刚 (up to 5 min), 45 min ago shows 45分钟前 (up to 1 h), and
     * 3.5 h ago shows 3小时前. Less than one day before M shows 昨天 and less than two days shows 前天.
     * 4.5 days before M shows 4+1 = 5天前, up to 30 days. Anything older shows MM月dd日 in the current
     * year, else yyyy年MM月dd日.
     */
    private String formatRelativeTime(String relativeTime) {
        String formatDate = this.dayFormat.format(new Date());
        Date msgDate = null;
        Date todayDate = null;
        // A send time that does not parse is shown as it came.
        try {
            msgDate = this.dateTimeFormat.parse(relativeTime);
            todayDate = this.dateTimeFormat.parse(formatDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return relativeTime;
        }
        Calendar calendar = Calendar.getInstance();
        long TodayZeroTime = todayDate.getTime();
        long msgTime = msgDate.getTime();
        long cur_time = System.currentTimeMillis();
        long compTime = cur_time - msgTime;
        // A send exactly at midnight is not after it and falls through to 昨天; a future time gives
        // a negative compTime and shows 刚刚.
        if (msgTime > TodayZeroTime) {
            if (compTime <= 300000) {
                return "刚刚";
            }
            if (compTime <= 3600000) {
                return formatNumber(String.valueOf((int) (compTime / 60000))) + "分钟前";
            }
            return formatNumber(String.valueOf((int) (compTime / 3600000))) + "小时前";
        } else if (TodayZeroTime - msgTime < 86400000) {
            return "昨天";
        } else {
            if (TodayZeroTime - msgTime < 172800000) {
                return "前天";
            }
            if (TodayZeroTime - msgTime < 2592000000L) {
                return formatNumber(String.valueOf((int) ((TodayZeroTime - msgTime) / 86400000) + 1)) + "天前";
            } else if (relativeTime.substring(0, 4).equals(String.valueOf(calendar.get(Calendar.YEAR)))) {
                return formatNumber(relativeTime.substring(5, 7)) + "月" + formatNumber(relativeTime.substring(8, 10)) + "日";
            } else {
                return formatNumber(relativeTime.substring(0, 4)) + "年" + formatNumber(relativeTime.substring(5, 7)) + "月" + formatNumber(relativeTime.substring(8, 10)) + "日";
            }
        }
    }

    /**
     * Returns its argument unchanged, so a month of "03" is shown as "03".
     */
    private String formatNumber(String num) {
        return num;
    }

    /**
     * Sorts the caller's list in place and keeps it. The list must be mutable and every entry must
     * have a noticeSendTime; those that do not parse sort last.
     */
    public void setNotices(ArrayList<HashMap<String, Object>> publize) {
        Collections.sort(publize, new NoticeDateComparator(this));
        this.notices = publize;
    }
}
