package com.talnodex.exreport.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A dialog asked for without an Activity at hand opens AlertActivity, whose buttons reach the caller's listener. */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void alertActivityButtonsReachADialogListener() {
        Application app = RuntimeEnvironment.getApplication();
        StringBuilder clicks = new StringBuilder();
        DialogHelper.getInstance(app).showDialog("提示", "消息", "确定", new DialogHelper.DialogListener() {
            public void onClick_sure() {
                clicks.append("sure");
            }

            public void onClick_cancel() {
                clicks.append("cancel");
            }
        });
        AlertActivity alert = Robolectric.buildActivity(AlertActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) alert.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) root.getChildAt(1);
        buttons.getChildAt(1).performClick();
        assertEquals("sure", clicks.toString());
    }
}
