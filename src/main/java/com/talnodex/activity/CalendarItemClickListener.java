/*
 * Reacts to taps on calendar day cells by restyling them through their view holders, then forwards
 * the click to the fragment's static callback. In normal mode it resets every cell and then
 * highlights only the tapped one. When the fragment's addEventEnabled flag is set, each tap
 * toggles the tapped day's select flag instead. Days whose item does not allow adding events
 * return early in that mode, and the callback is skipped.
 */
package com.talnodex.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.adapter.CalendarViewHolder;
import com.talnodex.application.SOSApplication;
import com.talnodex.dao.CalendarItem;
import com.talnodex.management.R;

/**
 * 日历事件点击事件
 */
class CalendarItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * 所属的日历界面
     */
    final CalendarFragment fragment;

    CalendarItemClickListener(CalendarFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SOSApplication app = (SOSApplication) fragment.getActivity().getApplication();
        // The position is stored in the application object before any styling, so it is recorded
        // even when the tap is then ignored.
        app.setItemMargin(position);
        CalendarItem item = (CalendarItem) parent.getItemAtPosition(position);
        Resources res = fragment.getResources();
        if (!fragment.addEventEnabled) {
            // Later setTextColor calls override earlier ones, so each cell ends with the
            // out-of-month, in-month or today color. For example, today's cell inside the shown
            // month ends with the today color.
            for (int i = 0; i < parent.getCount(); ++i) {
                View v = parent.getChildAt(i);
                CalendarViewHolder holder = (CalendarViewHolder) v.getTag();
                holder.selectionIcon.setBackgroundDrawable(null);
                holder.dayText.setTextColor(res.getColor(R.color.Calendar_textColor));
                holder.eventIcon.setImageResource(R.drawable.icon_calendar_event);
                if (!holder.inMonth) {
                    holder.dayText.setTextColor(res.getColor(R.color.calendar_noMonth));
                } else {
                    holder.dayText.setTextColor(res.getColor(R.color.calendar_text));
                }
                if (holder.isToday) {
                    // 今天的日期文字颜色
                    holder.dayText.setTextColor(res.getColor(R.color.Calendar_todayColor));
                }
            }
            CalendarViewHolder holder = (CalendarViewHolder) view.getTag();
            holder.eventIcon.setImageResource(R.drawable.icon_calendar_event_select);
            holder.selectionIcon.setBackgroundResource(R.drawable.bg_calendar_date);
            // 文字白色显示
            int color = Color.rgb(255, 255, 255);
            holder.dayText.setTextColor(color);
        } else {
            if (!item.isAddEvent()) {
                // 该日期不能添加事件，不处理
                return;
            }
            CalendarViewHolder holder = (CalendarViewHolder) view.getTag();
            // A second tap on a selected day clears its highlight and its select flag, so taps
            // toggle the day.
            if (item.isSelect()) {
                holder.eventIcon.setImageResource(R.drawable.icon_calendar_event);
                holder.selectionIcon.setBackgroundDrawable(null);
                if (holder.inMonth) {
                    holder.dayText.setTextColor(res.getColor(R.color.Calendar_textColor));
                } else {
                    holder.dayText.setTextColor(res.getColor(R.color.calendar_noMonth));
                }
                item.setSelect(false);
                holder.underText.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.eventIcon.setImageResource(R.drawable.icon_calendar_event_select);
                holder.selectionIcon.setBackgroundResource(R.drawable.bg_calendar_date);
                // 文字白色显示
                int color = Color.rgb(255, 255, 255);
                holder.dayText.setTextColor(color);
                item.setSelect(true);
                holder.underText.setTextColor(Color.WHITE);
            }
        }
        // Reached only when styling finished. The callback is read from a static field of
        // CalendarFragment, not from this fragment instance.
        CalendarFragment.callback.onItemClicked(parent, view, position, id);
    }
}
