package com.talnodex.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.talnodex.TestApp;
import com.talnodex.management.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The task reward pages name the signed-in user's enterprise as an encoded "cusname" value. Robolectric's WebView
 * only records the address; nothing is fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailCompleteTodayActivityTest {

    @Test
    public void pagesNameTheEnterpriseEncoded() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        // the starting data's enterprise: 青禾农业科技有限公司
        String cusname = "&cusname=%E9%9D%92%E7%A6%BE%E5%86%9C%E4%B8%9A%E7%A7%91%E6%8A%80%E6%9C%89%E9%99%90%E5%85%AC%E5%8F%B8&";
        for (Class<? extends Activity> page : Arrays.asList(TaskDetailCompleteTodayActivity.class,
                TaskDetailAttendanceActivity.class, TaskDetailUpdateVersionActivity.class,
                TaskDetailPublishPersonInfoActivity.class, TaskDetailVisitCustomerActivity.class)) {
            WebView web = (WebView) TestApp.start(page, new Intent()).findViewById(R.id.webview);
            assertTrue(page.getSimpleName(), shadowOf(web).getLastLoadedUrl().contains(cusname));
        }
    }
}
