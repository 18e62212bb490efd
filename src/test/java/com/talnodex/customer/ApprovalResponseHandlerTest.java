package com.talnodex.customer;

import static org.junit.Assert.assertEquals;

import com.talnodex.TestApp;
import com.talnodex.sync.SyncDbTools;
import com.talnodex.util.json.JsonObject2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApprovalResponseHandlerTest {

    @Test
    public void aPageWhoseRowsFailKeepsTheSyncTime() throws Exception {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        assertEquals(0, TestApp.startupSync());
        SyncDbTools db = new SyncDbTools(RuntimeEnvironment.getApplication());
        String before = db.getLastUpdateTime("v40_apply_info");
        // the second row is not an object: the page is not saved, so the next sync asks for it again
        new ApprovalResponseHandler(RuntimeEnvironment.getApplication()).handleApplyResult(new JsonObject2(
                "{\"examine\":{\"lastUpdateTime\":\"4102444800000\",\"data\":[{\"code\":\"A1\"},\"x\"]}}"));
        assertEquals(before, db.getLastUpdateTime("v40_apply_info"));
    }
}
