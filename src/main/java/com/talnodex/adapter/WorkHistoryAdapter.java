/*
 * Renders WorkHistory entries into history_item_layout rows showing the date, the hours between
 * start and end, and the description. Timestamps arrive as millisecond strings: the date is
 * formatted yyyy-MM-dd by DateUtils2, and the duration is converted to seconds and then to hours
 * with one decimal by formatRatio. getItemId returns the entry's own id, not its position.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.dao.WorkHistory;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.TimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WorkHistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<WorkHistory> histories = null;

    public WorkHistoryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.histories = new ArrayList<WorkHistory>();
    }

    public void setHistories(List<WorkHistory> histories) {
        this.histories = histories;
    }

    @Override
    public int getCount() {
        // A null list from setHistories counts as empty.
        return histories == null? 0 : histories.size();
    }

    @Override
    public Object getItem(int position) {
        return getHistory(position);
    }

    public WorkHistory getHistory(int position){
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Unlike the other adapters, the id comes from the record, so it stays the same when rows
        // shift.
        return histories.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkHistoryViewHolder holder;
        if (convertView == null) {
            holder = new WorkHistoryViewHolder(this);
            convertView = inflater.inflate(R.layout.history_item_layout, null);
            holder.dateView = (TextView) convertView.findViewById(R.id.history_date);
            holder.durationView = (TextView) convertView.findViewById(R.id.history_dur);
            holder.descView = (TextView) convertView.findViewById(R.id.history_desc);
            convertView.setTag(holder);
        } else {
            holder = (WorkHistoryViewHolder) convertView.getTag();
        }
        holder.dateView.setText(DateUtils2.formatTimeWith(Long.parseLong(getHistory(
                position).getDate()), "yyyy-MM-dd"));

        String endTime = getHistory(position).getEndTime();
        String startTime = getHistory(position).getStartTime();
        // The duration is left blank when either time is missing or non-numeric, so parseLong
        // below only sees strings that TimeUtils.isNumeric accepts.
        if(TextUtils.isEmpty(endTime) || TextUtils.isEmpty(startTime)
                || !TimeUtils.isNumeric(endTime) || !TimeUtils.isNumeric(startTime)) {
            holder.durationView.setText("");
        }else{
            // Example: start 0 and end 5400000 ms give 5400 s, which formatRatio turns into "1.5"
            // for "1.5小时".
            long durationTime = Long.parseLong(endTime) - Long.parseLong(startTime);
            long duration = durationTime / 1000;
            holder.durationView.setText(formatRatio(String.valueOf(duration), "3600") + "小时");
            Logger.info("HistoryAdapter", "durationTime:" + durationTime + "     时长:" + formatRatio(String.valueOf(duration), "3600"));
        }

        holder.descView.setText(getHistory(position).getDesc());
        return convertView;
    }

    /**
     * Divides to two decimals with half-even rounding, then rounds that to one decimal half-up.
     * The double rounding shows: 3780/3600 = 1.05 gives 1.1, while 3762/3600 = 1.045 gives 1.04
     * and then 1.0. A zero divisor throws ArithmeticException.
     */
    private String formatRatio(String dividend, String divisor) {
        long dividendLong = Long.parseLong(dividend);
        long divisorLong = Long.parseLong(divisor);

        BigDecimal result = new BigDecimal(dividendLong)
                .divide(new BigDecimal(divisorLong), 2, BigDecimal.ROUND_HALF_EVEN);
        float resultFloat = result.floatValue();

        return String.valueOf(result.setScale(1, BigDecimal.ROUND_HALF_UP));
    }
}
