package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.config.ModuleRouter;
import com.talnodex.convertible.DynamicDetailActivity;
import com.talnodex.dao.WorkHistory;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** Visit history timeline, records by kind (exchanges, promotion, survey) and one customer's history. */
@RunWith(RobolectricTestRunner.class)
public class VisitHistoryActivityTest {

    static String codes(List<WorkHistory> list) {
        StringBuilder out = new StringBuilder();
        for (WorkHistory h : list) {
            out.append(h.getCode()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void timelineGroupsDealerAndFarmerVisitsByDay() {
        CustomerFragmentTest.openMain("VisitFragment");
        TestApp.server();
        ShadowChoreographer.setPaused(true);
        assertEquals(VisitHistoryActivity.class, ModuleRouter.getClassForModuleId("8901"));
        VisitHistoryActivity screen = TestApp.start(VisitHistoryActivity.class, new Intent());
        // pull to refresh syncs the history: one day header, then that day's visits; other kinds stay out
        screen.onRefresh(null);
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.historyRecords != null
                && screen.historyRecords.size() == 3));
        assertEquals("null H002 H001", codes(screen.historyRecords));
        WorkHistory farm = screen.historyRecords.get(1);
        assertEquals("拜访养殖户", farm.getTypeName());
        assertEquals("吴家养殖场", farm.getFarmerOrAgencyName());
        ListView list = (ListView) screen.findViewById(R.id.xListViewVisitHistory);
        android.view.View row = screen.historyAdapter.getView(2, null, list);
        assertEquals("拜访经销商", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("宏达农资经销部", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
        // the day header is not opened (the screen's first-use guide was started before)
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }
        list.performItemClick(null, 0, 0);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        // a visit row opens its record's detail
        list.performItemClick(null, 2, 2);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("H001", detail.getStringExtra("code"));
        assertEquals("visit", detail.getStringExtra("moduleId"));
    }

    @Test
    public void recordsOfEachKindOpenTheirDetail() {
        CustomerFragmentTest.openMain("VisitFragment");
        TestApp.server();
        ShadowChoreographer.setPaused(true);
        assertEquals(MarketPromotionActivity.class, ModuleRouter.getClassForModuleId("8903"));
        MarketPromotionActivity promotion = TestApp.start(MarketPromotionActivity.class, new Intent());
        promotion.onRefresh(null);
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> promotion.records != null && promotion.records.size() == 1));
        assertEquals("春季推广会", promotion.records.get(0).getSubjectName());
        ((ListView) promotion.findViewById(R.id.xListView)).performItemClick(null, 0, 0);
        Intent detail = shadowOf(promotion).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("H004", detail.getStringExtra("code"));
        assertEquals("promotion", detail.getStringExtra("moduleId"));

        // synced once: the other kinds read what is stored
        MarketSurveyActivity survey = TestApp.start(MarketSurveyActivity.class, new Intent());
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> survey.records != null && survey.records.size() == 1));
        assertEquals("饲料价格调查", survey.records.get(0).getSubjectName());

        // exchanges are named after their customer
        VisitAndCommunicationActivity exchanges = TestApp.start(VisitAndCommunicationActivity.class, new Intent());
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> exchanges.workHistories != null
                && exchanges.workHistories.size() == 1));
        assertEquals("吴家养殖场", exchanges.workHistories.get(0).getSubjectName());
        assertEquals("500", exchanges.workHistories.get(0).getDeposit());

        // one customer's history, newest first, opens the detail
        HistoryListActivity history = TestApp.start(HistoryListActivity.class,
                new Intent().putExtra("code", "C201").putExtra("name", "吴家养殖场"));
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> history.histories != null && history.histories.size() == 2));
        assertEquals("H003 H002", codes(history.histories));
        ((ListView) history.findViewById(R.id.xListView)).performItemClick(null, 1, 1);
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals("H002", open.getStringExtra("code"));
        assertEquals("详情", open.getStringExtra("titleName"));
    }
}
