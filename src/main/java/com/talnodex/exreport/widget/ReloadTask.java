package com.talnodex.exreport.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The month grid of CalendarDialog: a title with previous / next month buttons, a row of weekday
 * names and 6 weeks of DayViews starting on Sunday. Days more than 90 days back or in the future
 * are disabled; the selected date is highlighted. A tap on an enabled day picks it.
 */
public class ReloadTask extends LinearLayout implements DayClickListener {
    /** First day of the month shown. */
    static Calendar calendarInstance = Calendar.getInstance();
    static int dayTextColor = 0xFF333333;
    static int weekTextColor = 0xFF666666;

    final Calendar tempCalendar = Calendar.getInstance();
    int month;
    int year;
    Calendar currentDate;
    /** Last day shown on the grid. */
    Calendar dayGrid;
    int startWeekday = Calendar.SUNDAY;
    /** Column of a weekday (0 = startWeekday) to the index of its cell in the first week. */
    Map<Integer, Integer> dayIndexMap = new HashMap<Integer, Integer>();
    int selectedIndex = -1;

    private final CalendarDialog dialog;
    private final TextView titleView;
    private final DayView[] days = new DayView[42];

    public ReloadTask(Context context, CalendarDialog dialog, int year, int month) {
        super(context);
        this.dialog = dialog;
        this.year = year;
        this.month = month;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int cell = context.getResources().getDisplayMetrics().widthPixels / 7;

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        Button prev = new Button(context);
        prev.setText("<");
        prev.setOnClickListener(new PrevMonthListener(this));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(new NextMonthListener(this));
        titleRow.addView(prev);
        titleRow.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        titleRow.addView(next);
        addView(titleRow);

        LinearLayout weekRow = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            WeekHeaderView header = new WeekHeaderView(context, cell, cell / 2);
            header.setData((startWeekday - 1 + i) % 7 + 1);
            weekRow.addView(header);
            dayIndexMap.put(i, i);
        }
        addView(weekRow);
        for (int row = 0; row < 6; row++) {
            LinearLayout weekLayout = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                DayView day = new DayView(context, cell, cell);
                day.setItemClick(this);
                days[row * 7 + col] = day;
                weekLayout.addView(day);
            }
            addView(weekLayout);
        }

        calendarInstance.clear();
        calendarInstance.set(year, month, 1);
        currentDate = (Calendar) calendarInstance.clone();
        dayGrid = buildDayGrid(currentDate);
        new DayRefreshThread(this).start();
        refresh();
    }

    /**
     * Column of the day's weekday, counted from startWeekday.
     */
    int getDayIndex(int startWeekday, Calendar date) {
        return (date.get(Calendar.DAY_OF_WEEK) - startWeekday + 7) % 7;
    }

    private Calendar gridStart(Calendar firstOfMonth) {
        Calendar start = (Calendar) firstOfMonth.clone();
        start.add(Calendar.DAY_OF_MONTH, -getDayIndex(startWeekday, firstOfMonth));
        return start;
    }

    /**
     * The last day on a 6-week grid that shows the month of firstOfMonth.
     */
    Calendar buildDayGrid(Calendar firstOfMonth) {
        Calendar end = gridStart(firstOfMonth);
        end.add(Calendar.DAY_OF_MONTH, days.length - 1);
        return end;
    }

    void clearGrid() {
        for (DayView day : days) {
            day.setSelected(false);
        }
    }

    void refresh() {
        titleView.setText(year + "年" + (month + 1) + "月");
        Calendar date = gridStart(currentDate);
        Calendar today = Calendar.getInstance();
        Calendar selected = CalendarDialog.selectedDate;
        for (DayView day : days) {
            int y = date.get(Calendar.YEAR);
            int m = date.get(Calendar.MONTH);
            int d = date.get(Calendar.DAY_OF_MONTH);
            boolean isToday = y == today.get(Calendar.YEAR) && m == today.get(Calendar.MONTH)
                    && d == today.get(Calendar.DAY_OF_MONTH);
            boolean isSelected = selected != null && y == selected.get(Calendar.YEAR)
                    && m == selected.get(Calendar.MONTH) && d == selected.get(Calendar.DAY_OF_MONTH);
            day.setDayInfo(y, m, d, false, false, month, isToday, isSelected);
            day.invalidate();
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public void onDayClick(DayView item) {
        if (!item.isDisabled()) {
            dialog.onDatePicked(item.getDate());
        }
    }
}
