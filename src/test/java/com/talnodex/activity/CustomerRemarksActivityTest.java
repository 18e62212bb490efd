package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.talnodex.TestApp;
import com.talnodex.customer.CustomerService;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** Remarks written for a customer from its detail's info tab are kept and handed back. */
@RunWith(RobolectricTestRunner.class)
public class CustomerRemarksActivityTest {

    @Test
    public void remarksAreSavedAndReturned() {
        CustomerFragmentTest.openMain("CustomerFragment");
        ShadowChoreographer.setPaused(true);
        CustomerDetailActivity detail = TestApp.start(CustomerDetailActivity.class, new Intent().putExtra("code", "C001"));
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> detail.findViewById(R.id.ll_customerdesc) != null));
        detail.findViewById(R.id.ll_customerdesc).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(CustomerRemarksActivity.class.getName(), open.getComponent().getClassName());

        CustomerRemarksActivity screen = TestApp.start(CustomerRemarksActivity.class, open);
        ((EditText) screen.findViewById(R.id.remark_edittext)).setText("周三上午送货");
        screen.findViewById(R.id.top_right_text).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(2137, shadowOf(screen).getResultCode());
        assertEquals("周三上午送货", shadowOf(screen).getResultIntent().getStringExtra("remarks"));
        assertEquals("周三上午送货", new CustomerService(RuntimeEnvironment.getApplication()).getCustomerByCode("C001").getRemarks());
    }
}
