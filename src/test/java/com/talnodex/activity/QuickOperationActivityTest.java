package com.talnodex.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.dao.QuickOperationModel;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickOperationActivityTest {

    /** Taps the add/remove toggle of the settings row showing this operation. */
    private static void toggle(QuickOperationSettingsActivity settings, QuickOperationModel model) {
        ListAdapter rows = settings.listView.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, settings.listView);
            TextView name = (TextView) row.findViewById(R.id.quick_operation_item_name);
            if (name != null && model.getName().equals(name.getText().toString())) {
                row.findViewById(R.id.quick_operation_icon).performClick();
                return;
            }
        }
        fail("no row for " + model.getName());
    }

    @Test
    public void customisedShortcutsAreSavedAndOpen() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        QuickOperationActivity grid = TestApp.start(QuickOperationActivity.class, new Intent(app, QuickOperationActivity.class));
        int shown = ((GridView) grid.findViewById(R.id.operationTable)).getAdapter().getCount();
        grid.openSettings(null);
        Intent open = shadowOf(grid).getNextStartedActivity();
        QuickOperationSettingsActivity settings = TestApp.start(QuickOperationSettingsActivity.class, open);
        assertEquals(shown, settings.enabledItems.size());
        // remove the last one and save
        QuickOperationModel removed = settings.enabledItems.get(settings.enabledItems.size() - 1);
        toggle(settings, removed);
        assertEquals(shown - 1, settings.enabledItems.size());
        assertSame(removed, settings.disabledItems.get(0));
        settings.findViewById(R.id.top_right_text).performClick();
        assertTrue(settings.isFinishing());

        QuickOperationActivity again = TestApp.start(QuickOperationActivity.class, new Intent(app, QuickOperationActivity.class));
        GridView table = (GridView) again.findViewById(R.id.operationTable);
        assertEquals(shown - 1, again.models.size());
        for (QuickOperationModel m : again.models) {
            assertNotEquals(removed.getName(), m.getName());
        }
        View first = table.getAdapter().getView(0, null, table);
        first.performClick();
        assertNotNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aFormInAModuleGroupIsOffered() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        assertEquals(0, TestApp.startupSync());
        Context app = RuntimeEnvironment.getApplication();
        QuickOperationActivity grid = TestApp.start(QuickOperationActivity.class, new Intent(app, QuickOperationActivity.class));
        grid.openSettings(null);
        QuickOperationSettingsActivity settings = TestApp.start(QuickOperationSettingsActivity.class, shadowOf(grid).getNextStartedActivity());
        // the expense form 3901 sits in module 39 of the modules file
        QuickOperationModel expense = null;
        for (QuickOperationModel m : settings.disabledItems) {
            if ("3901".equals(m.getModuleId())) {
                expense = m;
            }
        }
        assertNotNull(expense);
        assertEquals("费用", expense.getName());
    }
}
