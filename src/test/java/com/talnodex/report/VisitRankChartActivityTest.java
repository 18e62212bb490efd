package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talnodex.TestApp;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.model.RankItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The owner's sales visit ranking lists each person's visits of the month the server counted. */
@RunWith(RobolectricTestRunner.class)
public class VisitRankChartActivityTest {

    static String value(VisitRankChartActivity screen, String name) {
        ListAdapter rows = ((ListView) screen.tableFragment.getView().findViewById(R.id.lv_locationsum)).getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            RankItem row = (RankItem) rows.getItem(i);
            if (name.equals(row.getTitle())) {
                return row.getContent();
            }
        }
        return null;
    }

    @Test
    public void ranksTheMonthsVisits() throws Exception {
        VisitCollectChartActivityTest.uploadVisit("13800000003", "V-RANK-1");
        String visits = String.valueOf(VisitCollectChartActivityTest.serverVisits("P003"));

        Intent intent = VisitCollectChartActivityTest.openCard("13800000001", FirstPageItem.TYPE_VISIT_RANK);
        assertEquals(VisitRankChartActivity.class.getName(), intent.getComponent().getClassName());
        VisitRankChartActivity screen = TestApp.start(VisitRankChartActivity.class, intent);
        // the time filter's menu answers 本月
        screen.onItemsSelected(new ArrayList<Object>(Arrays.asList("本月")), "", 1);
        assertTrue(TestApp.await(() -> visits.equals(value(screen, "王强")) && !screen.isProgressShowing()));
    }
}
