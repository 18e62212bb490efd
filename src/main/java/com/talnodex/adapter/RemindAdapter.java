/*
 * Shows reminder records in a list, each row a container filled by RemindCardView.getCardView.
 * setReminds stores the list and scans it for in and out attendance reminders that are dated
 * exactly at the start of today and have no thumbnail path. It calls the listener's
 * onRemindChanged once for each such record. The scan reads the listener when setReminds runs, so
 * setListener has to be called first for the callback to fire.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talnodex.DataCenter.DataModel.AttendOutRemindData;
import com.talnodex.DataCenter.DataModel.AttendRemindData;
import com.talnodex.DataCenter.DataModel.RemindData;
import com.talnodex.DataCenter.eventcard.RemindCardView;
import com.talnodex.management.R;
import com.talnodex.util.DateUtils2;

import java.util.Calendar;
import java.util.List;

public class RemindAdapter extends BaseAdapter {

    private List<RemindData> reminds;
    private RemindListener listener;
    private LayoutInflater inflater;

    private Context context;

    public RemindAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * reminds must be non-null here, because the loop iterates it directly.
     */
    public void setReminds(List<RemindData> reminds) {
        this.reminds = reminds;

        for (RemindData data : reminds) {
            // A match needs getDate() to equal today's midnight exactly as a long, so a date with
            // any time of day is skipped. Two matching records fire the callback twice.
            if (data instanceof AttendRemindData && TextUtils.isEmpty(((AttendRemindData) data).getThumbnailPath()) && data.getDate() == DateUtils2.calendarDayStart(Calendar.getInstance()).longValue()) {
                if(listener != null){
                    listener.onRemindChanged();
                }
            }
            // The same check for out-of-office attendance reminders, which also fires the callback
            // once per matching record.
            if (data instanceof AttendOutRemindData && TextUtils.isEmpty(((AttendOutRemindData) data).getThumbnailPath()) && data.getDate() == DateUtils2.calendarDayStart(Calendar.getInstance()).longValue()) {
                if(listener != null){
                    listener.onRemindChanged();
                }
            }
        }


    }

    @Override
    public int getCount() {
        return reminds == null ? 0 : reminds.size();
    }

    @Override
    public Object getItem(int position) {
        if (reminds == null || position >= reminds.size()) {
            return null;
        }
        return reminds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RemindData entity = (RemindData) getItem(position);

        RemindViewHolder holder = null;

        if (convertView == null) {
            holder = new RemindViewHolder();

            convertView = inflater.inflate(R.layout.im_sec_message, parent, false);

            holder.userIcon = (ImageView) convertView.findViewById(R.id.iv_user_icon);
            holder.cardContainer = (ViewGroup) convertView.findViewById(R.id.im_card_container);
            convertView.setTag(holder);
        } else {
            holder = (RemindViewHolder) convertView.getTag();
        }
        // Clearing before building means a null card leaves the row empty instead of showing the
        // recycled row's card.
        holder.cardContainer.removeAllViews();
        holder.contentView = RemindCardView.getCardView(context, null, entity);

        if (holder.contentView != null) {
            holder.cardContainer.addView(holder.contentView);
        }


        return convertView;
    }

    /**
     * Subtype names AttendRemindData and ApproveRemindData map to 0 and 1; any other subtype, or a
     * null entity, gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        RemindData entity = (RemindData) getItem(position);
        if (entity != null) {
            if (entity.getSubType().equals("AttendRemindData")) {
                return 0;
            } else if (entity.getSubType().equals("ApproveRemindData")) {
                return 1;
            }
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }


    public void setListener(RemindListener listener) {
        this.listener = listener;
    }
}
