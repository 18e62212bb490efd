package com.talnodex.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.server.StubServer;
import com.talnodex.userdefined.integral.IntegralHelper;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyIntegralActivityTest {

    @Test
    public void todaysUseRewardReachesTheServerAndTheMonthChart() {
        StubServer server = TestApp.server();
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        int before = server.employee(TestApp.PHONE).optInt("integral");
        IntegralHelper.rewardContinuousUse(RuntimeEnvironment.getApplication());
        assertTrue(TestApp.await(() -> server.employee(TestApp.PHONE).optInt("integral") > before));
        int total = server.employee(TestApp.PHONE).optInt("integral");

        MyIntegralActivity mine = TestApp.start(MyIntegralActivity.class, new Intent());
        String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月";
        assertTrue(TestApp.await(() -> {
            for (IntegralItem item : mine.monthItems) {
                if (month.equals(item.value) && item.count >= total - before) {
                    return true;
                }
            }
            return false;
        }));
    }
}
