package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.os.Parcel;

import com.talnodex.TestApp;
import com.talnodex.report.model.Organization;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search box's suggestions: staff whose name or phone holds the typed text. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultAdapterTest {

    static Organization employee(String name, String phone) {
        Parcel parcel = Parcel.obtain();
        for (String s : new String[]{"1", "1", name, "P002", null, null, "0", null, phone, "D02"}) {
            parcel.writeString(s);
        }
        parcel.writeInt(0);
        parcel.writeInt(0);
        parcel.writeInt(0);
        parcel.setDataPosition(0);
        Organization org = Organization.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return org;
    }

    @Test
    public void newDataTellsTheListThatTheShownSuggestionsAreGone() {
        SearchResultAdapter<Organization> adapter = new SearchResultAdapter<Organization>(RuntimeEnvironment.getApplication());
        adapter.setSearchMode(1);
        adapter.setItems(new ArrayList<Organization>(Arrays.asList(employee("李娜", "13800000002"))));
        adapter.getFilter().filter("李");
        assertTrue(TestApp.await(() -> adapter.getCount() == 1));
        int[] told = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0]++;
            }

            @Override
            public void onInvalidated() {
                told[0]++;
            }
        });
        // the organization answer comes back while the suggestions are open
        adapter.setItems(new ArrayList<Organization>());
        assertEquals(0, adapter.getCount());
        assertEquals(1, told[0]);
    }
}
