package com.talnodex.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.talnodex.dao.WorkPlanDetail;
import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkPlanDetailAdapterTest {

    @Test
    public void aRecycledRowInDeleteModeShowsItsOwnDetailsTick() {
        List<WorkPlanDetail> details = new ArrayList<WorkPlanDetail>();
        for (String name : new String[] {"拜访经销商", "陈列检查"}) {
            WorkPlanDetail detail = new WorkPlanDetail();
            detail.setName(name);
            detail.setWorkStatus("0");
            detail.setPlanDate(String.valueOf(TimeUtils.todayStartMillis() + 86400000L));
            details.add(detail);
        }
        WorkPlanDetailAdapter adapter = new WorkPlanDetailAdapter(RuntimeEnvironment.getApplication(), details, null);
        adapter.setDeleteMode(true);
        View row = adapter.getView(0, null, null);
        CheckBox tick = (CheckBox) row.findViewById(R.id.delete_checkbox);
        tick.setChecked(true);
        adapter.getView(1, row, null);
        assertFalse(tick.isChecked());
        assertTrue(details.get(0).isDelFlag());
        assertFalse(details.get(1).isDelFlag());
    }
}
