package com.talnodex.sync;

import static org.junit.Assert.assertEquals;

import com.talnodex.TestApp;
import com.talnodex.util.db.DbOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WarningTableSyncHandlerTest {

    @Test
    public void warningsThatFailToSaveKeepTheOldSyncTime() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        DbOperator.getInstance(RuntimeEnvironment.getApplication()).initTableRecords();
        SyncRequester syncer = new SyncRequester(RuntimeEnvironment.getApplication());
        String before = syncer.syncDb.getLastUpdateTime("ixnofen_issue_waring_tb");
        // two receivers replied, but only one reply text came with them
        String body = "{\"lastUpdateTime\":\"1900000000000\",\"data\":[{\"sendedMessageCode\":\"W9\","
                + "\"issueEmployeeCode\":\"P002@!$P003\",\"reEmployeeCode\":\"P002@!$P003\",\"reContent\":\"好\"}]}";
        try {
            new WarningTableSyncHandler(syncer, null, "ixnofen_issue_waring_tb").onSuccess(200, null, body);
        } catch (RuntimeException saveFailed) {
        }
        assertEquals(before, syncer.syncDb.getLastUpdateTime("ixnofen_issue_waring_tb"));
    }
}
