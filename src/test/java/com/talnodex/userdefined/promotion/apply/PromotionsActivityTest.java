package com.talnodex.userdefined.promotion.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.activity.SignedIn;
import com.talnodex.convertible.PromotionDynamicActivity;
import com.talnodex.convertible.TabActivities;
import com.talnodex.convertible.TsTabActivity;
import com.talnodex.convertible.TsTabActivityTest;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabActivities.class)
public class PromotionsActivityTest {

    /** The promotion module (31) of the work tab, as its grid opens it. */
    public static TsTabActivity openPromotions() {
        return TestApp.start(TsTabActivity.class, new Intent().putExtra("btntag", "31"));
    }

    /** Fills a promotion form and submits it. */
    public static void submit(Intent next, String... values) {
        assertEquals(PromotionDynamicActivity.class.getName(), next.getComponent().getClassName());
        PromotionDynamicActivity form = TestApp.start(PromotionDynamicActivity.class, next);
        assertTrue(TestApp.await(() -> TsTabActivityTest.editTexts(form.getWindow().getDecorView()).size() >= values.length));
        List<EditText> fields = TsTabActivityTest.editTexts(form.getWindow().getDecorView());
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        form.findViewById(R.id.top_right_text).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TsTabActivityTest.placeDevice();
    }

    private static String firstRow(ListView list, int textId) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(textId)).getText().toString();
    }

    @Test
    public void anApplicationIsListedWithItsCustomerAndState() {
        StubServer server = SignedIn.as(TestApp.PHONE);
        TsTabActivity tabs = openPromotions();
        PromotionsActivity applies = (PromotionsActivity) tabs.getTabHost().getCurrentView().getContext();
        assertEquals("新增", tabs.rightButton.getText().toString());
        tabs.rightButton.performClick();
        submit(shadowOf(tabs).getNextStartedActivity(), "C001", "春节促销", "满十袋送一袋");
        assertTrue(TestApp.await(() -> TsTabActivityTest.count(server, "51") == 1));

        applies.onRefresh(null);
        assertTrue(TestApp.await(() -> applies.listView.getAdapter() != null && applies.listView.getAdapter().getCount() == 1));
        assertEquals("丰收超市", firstRow(applies.listView, R.id.promotions_listview_name));
        assertEquals("待审批", firstRow(applies.listView, R.id.promotions_listview_state));
    }
}
