package com.talnodex.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.talnodex.dao.CalendarItem;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {

    @Test
    public void aRecycledCellKeepsNothingOfTheDayItShowedBefore() {
        Calendar day = Calendar.getInstance();
        ArrayList<CalendarItem> items = new ArrayList<CalendarItem>();
        for (int state : new int[] {0, 1, 0}) {
            CalendarItem item = new CalendarItem();
            item.setDate(day.getTime());
            item.setState(state);
            items.add(item);
            day.add(Calendar.DATE, 1);
        }
        items.get(0).setCusList(Arrays.asList("C101", "C102"));
        CalendarAdapter adapter = new CalendarAdapter(RuntimeEnvironment.getApplication(), items,
                day.get(Calendar.MONTH), false);
        View first = adapter.getView(0, null, null);
        View blank = adapter.getView(1, first, null);
        assertEquals("", ((TextView) blank.findViewById(R.id.item_calendar_text_day)).getText().toString());
        View third = adapter.getView(2, first, null);
        assertEquals("", ((TextView) third.findViewById(R.id.item_calendar_under_text_day)).getText().toString());
    }
}
