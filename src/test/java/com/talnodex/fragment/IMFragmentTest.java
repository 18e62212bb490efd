package com.talnodex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.CreateChatActivity;
import com.talnodex.TestApp;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.adapter.ContactItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The IM tab lists the company's colleagues and the chats, and opens a colleague, a chat and a new chat. */
@RunWith(RobolectricTestRunner.class)
public class IMFragmentTest {

    public static <T extends Fragment> T page(IMFragment im, Class<T> type) {
        for (Fragment f : im.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void listsContactsAndChatsAndOpensThem() {
        MainFragmentActivity main = CustomerFragmentTest.openMain("IMFragment");
        IMFragment im = (IMFragment) main.getSupportFragmentManager().findFragmentByTag("IMFragment");

        // contacts: the employees of the company
        ContactFragment contacts = page(im, ContactFragment.class);
        assertTrue(TestApp.await(() -> contacts.contacts.size() == 3));
        List<String> names = new ArrayList<String>();
        for (ContactItem c : contacts.contacts) {
            names.add(c.getName());
        }
        assertTrue(names.toString(), names.contains("张伟") && names.contains("王强"));
        int row = names.indexOf("张伟") + 1;
        contacts.listView.performItemClick(null, row, row);
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("p001", info.getStringExtra("im_contact_id"));

        // a message from a colleague shows as a chat, which opens the chat screen
        EMMessage in = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        in.setFrom("p001");
        in.addBody(new TextMessageBody("明天开会"));
        EMChatManager.getInstance().receiveMessage(in);
        IMChatFragment chats = page(im, IMChatFragment.class);
        chats.loadConversationsAsync();
        assertTrue(TestApp.await(() -> chats.adapter.getCount() > 0));
        int at = -1;
        for (int i = 0; i < chats.adapter.getCount(); i++) {
            Object item = chats.adapter.getItem(i);
            if (item instanceof EMConversation && "p001".equals(((EMConversation) item).getUserName())) {
                at = i;
            }
        }
        assertTrue("no chat with p001", at >= 0);
        android.widget.ListView list = (android.widget.ListView) main.findViewById(com.talnodex.management.R.id.im_fragment_listview);
        int pos = at + list.getHeaderViewsCount();
        list.performItemClick(null, pos, pos);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("p001", chat.getStringExtra("userId"));

        // the new-chat button opens the people picker in chat mode
        im.addChatButton.performClick();
        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateChatActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("createChat", create.getStringExtra("action"));
    }
}
