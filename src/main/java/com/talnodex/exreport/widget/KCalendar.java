package com.talnodex.exreport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Month calendar made of text cells: a title with previous / next buttons over 6 rows of 7 days
 * (Sunday first). A tapped cell reports its row, column and date (yyyy-MM-dd).
 */
public class KCalendar extends LinearLayout {
    OnDateSelectedListener dateSelectedListener;
    private OnMonthChangedListener monthChangedListener;
    final String[][] dateTexts = new String[6][7];
    private final TextView[][] cells = new TextView[6][7];
    TextView titleView;
    int currentYear;
    int currentMonth;

    public KCalendar(Context context) {
        this(context, null);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        Button prev = new Button(context);
        prev.setText("<");
        prev.setOnClickListener(new PrevButtonListener(this));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(new NextButtonListener(this));
        titleRow.addView(prev);
        titleRow.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        titleRow.addView(next);
        addView(titleRow);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        for (int row = 0; row < 6; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setOnClickListener(new GridCellClickListener(this));
                cells[row][col] = cell;
                rowLayout.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            grid.addView(rowLayout);
        }
        addView(grid);
        Calendar now = Calendar.getInstance();
        showMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
        titleView.setText(currentYear + "年" + (currentMonth + 1) + "月");
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthChangedListener = listener;
    }

    void prevMonth() {
        showMonth(currentMonth == 0 ? currentYear - 1 : currentYear, (currentMonth + 11) % 12);
    }

    void nextMonth() {
        showMonth(currentMonth == 11 ? currentYear + 1 : currentYear, (currentMonth + 1) % 12);
    }

    private void showMonth(int year, int month) {
        currentYear = year;
        currentMonth = month;
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, 1);
        date.add(Calendar.DAY_OF_MONTH, -(date.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                int m = date.get(Calendar.MONTH);
                int d = date.get(Calendar.DAY_OF_MONTH);
                dateTexts[row][col] = String.format("%04d-%02d-%02d", date.get(Calendar.YEAR), m + 1, d);
                cells[row][col].setText(String.valueOf(d));
                cells[row][col].setEnabled(m == month);
                date.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        if (monthChangedListener != null) {
            monthChangedListener.onMonthChanged(year, month);
        }
    }
}
