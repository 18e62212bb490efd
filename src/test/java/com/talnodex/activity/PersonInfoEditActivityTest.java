package com.talnodex.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.talnodex.TestApp;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoEditActivityTest {

    private PersonInfoEditActivity open(String flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonInfoEditActivity.class);
        intent.putExtra("flag", flag);
        return TestApp.start(PersonInfoEditActivity.class, intent);
    }

    @Test
    public void editedDutyIsSavedOnTheServerAndLocally() throws Exception {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        StubServer server = TestApp.server();
        String oldDuty = server.employee(TestApp.PHONE).optString("duty");
        PersonInfoEditActivity screen = open("3");
        assertEquals(oldDuty, ((EditText) screen.findViewById(R.id.info_user_address)).getText().toString());
        ((EditText) screen.findViewById(R.id.info_user_address)).setText("区域经理");
        screen.findViewById(R.id.confirmButton).performClick();
        assertTrue(TestApp.await(screen::isFinishing));
        UserInfo user = new UserInfoDbDao(screen).findUserByAccount(PreferenceHelper.getCurrentAccount());
        assertEquals("区域经理", user.getDuty());
        assertEquals("区域经理", server.employee(TestApp.PHONE).optString("duty"));
        server.employee(TestApp.PHONE).put("duty", oldDuty); // the server is shared by the other tests
    }

    @Test
    public void badEmailOrEmptyNameIsRefusedBeforeSending() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        String email = TestApp.server().employee(TestApp.PHONE).optString("email");
        PersonInfoEditActivity mail = open("2");
        ((EditText) mail.findViewById(R.id.info_user_address)).setText("lina@");
        mail.findViewById(R.id.confirmButton).performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(mail.isFinishing());
        PersonInfoEditActivity name = open("1");
        ((EditText) name.findViewById(R.id.info_user_address)).setText("");
        name.findViewById(R.id.confirmButton).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(email, TestApp.server().employee(TestApp.PHONE).optString("email"));
    }
}
