package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.CreateChatActivityTest;
import com.talnodex.TestApp;
import com.talnodex.entity.SearchItem;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.SearchListFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The search finds colleagues by name or phone and opens the profile or the chat of the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class IMSearchActivityTest {

    /** Types the keyword and taps the first result that is no section title; answers the screen. */
    private static IMSearchActivity searchAndTap(String what, String keyword, String expectedName) {
        CreateChatActivityTest.imReady();
        ShadowChoreographer.setPaused(true);
        IMSearchActivity screen = TestApp.start(IMSearchActivity.class, new Intent().putExtra("search_what", what));
        // the screen loads the search history half a second after it shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((EditText) screen.findViewById(R.id.et_keyword)).setText(keyword);
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.fragmentCallback != null
                && screen.fragmentCallback.getCount() > 0));
        int row = -1;
        for (int i = 0; i < screen.fragmentCallback.getCount() && row < 0; i++) {
            if (((SearchItem) screen.fragmentCallback.getItem(i)).getType() == 1) {
                row = i;
            }
        }
        assertEquals(expectedName, ((SearchItem) screen.fragmentCallback.getItem(row)).getName());
        SearchListFragment list = (SearchListFragment) screen.getSupportFragmentManager().findFragmentByTag("searchListFragment");
        ListView view = list.getListView();
        view.performItemClick(null, row, row);
        return screen;
    }

    @Test
    public void contactSearchOpensColleagueProfile() {
        IMSearchActivity screen = searchAndTap("search_contact", "王强", "王强");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p003", next.getStringExtra("im_contact_id"));
    }

    @Test
    public void chatSearchByPhoneOpensChatAndKeepsHistory() {
        IMSearchActivity screen = searchAndTap("search_chat", "13800000001", "张伟");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p001", next.getStringExtra("userId"));
        assertTrue(PreferenceHelper.getImChatSearchHistory().contains("张伟"));
    }
}
