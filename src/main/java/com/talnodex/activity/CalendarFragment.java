/*
 * Builds one month page of a calendar as 42 cells: six weeks starting on a Sunday, each cell
 * filled from a visit-plan lookup and flagged as today, past or future. onCreate reads page, mode
 * and the add-event flag from the arguments, shifts the calendar by page months and builds the
 * adapter from loadItems. onCreateView then styles a seven-column grid around that adapter.
 * loadItems changes the calendar field in place, first rewinding it and then stepping one day per
 * cell.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.talnodex.adapter.CalendarAdapter;
import com.talnodex.customer.VisitPlanManager;
import com.talnodex.dao.CalendarItem;
import com.talnodex.management.R;
import com.talnodex.util.CalendarUtil;
import com.talnodex.util.DateUtils2;
import com.talnodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarFragment extends Fragment {

	boolean addEventEnabled;
	private int page;

	private Calendar calendar;
	private MyGridView gridView;
	private CalendarAdapter adapter;
	private int month;

	private ArrayList<CalendarItem> items;
	public int mode = 0;

	private VisitPlanManager calendarDao;

	/**
	 * The values go into both the fields and the arguments bundle; onCreate rereads the bundle and
	 * uses the fields only as defaults.
	 */
	public static Fragment newInstance(int page, int mode,
			boolean addEventEnabled) {
		CalendarFragment f = new CalendarFragment();
		f.setMode(mode);
		f.setAddEventEnabled(addEventEnabled);
		Bundle args = new Bundle();
		args.putInt("page", page);
		args.putInt("mode", mode);
		args.putBoolean("addEventEnabled", addEventEnabled);
		f.setArguments(args);
		return f;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setAddEventEnabled(boolean addEventEnabled) {
		this.addEventEnabled = addEventEnabled;
	}

	/**
	 * 1-based index of today's cell, or -1 if today is not on this page.
	 */
	private int todayIndex = -1;

	/**
	 * Static, so one callback is shared by every page.
	 */
	static CalendarItemClickCallback callback;

	public static void setCallback(CalendarItemClickCallback callback) {
		CalendarFragment.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		page = getArguments().getInt("page");
		mode = getArguments().getInt("mode", mode);
		addEventEnabled = getArguments().getBoolean("addEventEnabled",
				addEventEnabled);
		calendar = CalendarUtil.getShiftedMonthCalendar(page);
		// Arguments are evaluated left to right, so loadItems sets month before it is passed.
		adapter = new CalendarAdapter(getActivity(), loadItems(), month,
				addEventEnabled);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.calendar_view, container, false);
		gridView = (MyGridView) rootView.findViewById(R.id.calendarView);

		bindAdapter(gridView, adapter);

		gridView.setOnItemClickListener(new CalendarItemClickListener(this));
		return rootView;
	}

	private void bindAdapter(GridView gridView, BaseAdapter adapter) {
		GridView gv = styleGrid(gridView);
		gv.setAdapter(adapter);
	}

	private GridView styleGrid(GridView grid) {
		grid.setNumColumns(7);
		grid.setGravity(Gravity.CENTER_VERTICAL);
		grid.setVerticalSpacing(1);
		grid.setHorizontalSpacing(1);

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Integer division leaves a few spare pixels, and half of them become left padding: a
		// width of 1080 gives cells of 154, a total of 1078 and padding of 1.
		int cellWidth = display.getWidth() / 7;
		int totalWidth = cellWidth * 7;
		grid.setPadding((display.getWidth() - totalWidth) / 2, 0, 0, 0);

		return grid;
	}

	private void rewindToGridStart() {
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		month = calendar.get(Calendar.MONTH);

		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

		// MONDAY is 2, so this is the step back to the Monday on or before the 1st; a Sunday 1st
		// gives -1, which is mapped to 6.
		int offsetToSunday = dayOfWeek - Calendar.MONDAY;
		if (offsetToSunday < 0)
			offsetToSunday = 6;
		calendar.add(Calendar.DAY_OF_MONTH, -offsetToSunday);
		// The extra day makes the grid start on the Sunday before the 1st: a Wednesday 1st goes
		// back 2 days and then 1 more.
		calendar.add(Calendar.DATE, -1);
	}

	private ArrayList<CalendarItem> loadItems() {
		long start = System.currentTimeMillis();
		calendarDao = new VisitPlanManager(getActivity(), false);

		items = new ArrayList<CalendarItem>();
		rewindToGridStart();

		List<String> dates = new ArrayList<String>();
		Date todayDate = new Date();

		long todayStart = DateUtils2.ymdDayStart(todayDate.getYear() + 1900,
				todayDate.getMonth(), todayDate.getDate());
		System.out.println("第一个:" + (System.currentTimeMillis() - start));

		// Any other mode returns an empty list.
		if (mode == 0) {
			for (int i = 1; i <= 42; i++) {
				Date calendarDate = calendar.getTime();
				long calendarDayStart = DateUtils2.ymdDayStart(
						calendarDate.getYear() + 1900,
						calendarDate.getMonth(), calendarDate.getDate());

				// A day without a plan still gets a blank item, so all 42 cells exist.
				CalendarItem item = calendarDao
						.queryPlanItem(String.valueOf(calendarDayStart));

				if (item == null) {
					item = new CalendarItem();
				}

				item.setDate(calendarDate);
				item.setState(0);

				// Later days allow adding an event; today and past days do not.
				if (todayStart == calendarDayStart) {
					todayIndex = i;
					item.setToday(true);
					item.setAddEvent(false);
				} else if (todayStart > calendarDayStart) {
					item.setToday(false);
					item.setAddEvent(false);
				} else {
					item.setToday(false);
					item.setAddEvent(true);
				}
				items.add(item);
				dates.add(String.valueOf(calendarDate.getTime()));
				calendar.add(Calendar.DATE, 1);
			}

		}
		System.out.println("第二个:" + (System.currentTimeMillis() - start));

		return items;
	}
}
