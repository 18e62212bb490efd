package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.talnodex.TestApp;
import com.talnodex.chart.EmployeesActivity;
import com.talnodex.chart.LocationCustomerActivity;
import com.talnodex.chart.MarketActivity;
import com.talnodex.config.ModuleRouter;
import com.talnodex.customer.view.CustomerActivity;
import com.talnodex.exreport.view.LocationActivityEx;
import com.talnodex.management.R;
import com.talnodex.report.VisitCollectChartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The report galleries of modules 1001 and 8700 open their three report screens. */
@RunWith(RobolectricTestRunner.class)
public class ReportGralleryActivityTest {

    @SuppressWarnings("unchecked")
    static void assertOpens(String moduleId, Class<?>... screens) {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Activity gallery = TestApp.start((Class<Activity>) ModuleRouter.getClassForModuleId(moduleId), new Intent());
        AdapterView<?> cards = (AdapterView<?>) gallery.findViewById(R.id.report_gallery);
        for (int i = 0; i < screens.length; i++) {
            cards.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void reportGalleryOpensItsReports() {
        assertOpens("1001", LocationActivityEx.class, CustomerActivity.class, VisitCollectChartActivity.class);
    }

    @Test
    public void farmingGalleryOpensItsReports() {
        assertOpens("8700", EmployeesActivity.class, LocationCustomerActivity.class, MarketActivity.class);
    }
}
