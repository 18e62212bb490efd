package com.talnodex.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.management.R;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.userdefined.setting.HeadSettingActivity;
import com.talnodex.userdefined.setting.SelectPhotoActivity;
import com.talnodex.util.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    @Test
    public void showsTheProfileAndSavesANewAddress() throws Exception {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        PersonInfoActivity info = TestApp.start(PersonInfoActivity.class, new Intent(app, PersonInfoActivity.class));
        assertEquals("李娜", ((TextView) info.findViewById(R.id.info_user_name_tv)).getText().toString());
        org.json.JSONObject me = TestApp.server().employee(TestApp.PHONE);
        assertEquals(me.optString("duty"), ((TextView) info.findViewById(R.id.duty)).getText().toString());
        String oldAddress = me.optString("consigneeAddress");
        assertEquals(oldAddress.isEmpty() ? "未填写" : oldAddress, ((TextView) info.findViewById(R.id.consigneeAddress)).getText().toString());

        info.findViewById(R.id.consigneeAddressLayout).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(PersonInfoAddressActivity.class.getName(), next.getComponent().getClassName());
        PersonInfoAddressActivity address = TestApp.start(PersonInfoAddressActivity.class, next);
        ((EditText) address.findViewById(R.id.info_user_address)).setText("北京市朝阳区1号");
        address.findViewById(R.id.confirmButton).performClick();
        assertTrue(TestApp.await(address::isFinishing));
        assertEquals("北京市朝阳区1号", TestApp.server().employee(TestApp.PHONE).optString("consigneeAddress"));
        assertEquals("北京市朝阳区1号",
                new UserInfoDbDao(app).findUserByAccount(PreferenceHelper.getCurrentAccount()).getConsigneeAddress());
        me.put("consigneeAddress", oldAddress); // the server is shared by the other tests
    }

    @Test
    public void newAvatarIsCroppedAndKept() throws Exception {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        PersonInfoActivity info = TestApp.start(PersonInfoActivity.class, new Intent(app, PersonInfoActivity.class));
        info.findViewById(R.id.info_self_person_rl).performClick();
        Intent select = shadowOf(info).getNextStartedActivity();
        assertEquals(SelectPhotoActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("HEADER_RECT", select.getStringExtra("SETTING_HEADER"));

        // the photo the camera took, handed to the crop screen as the picker does
        File photo = new File(app.getCacheDir(), "camera.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent crop = new Intent(app, HeadSettingActivity.class).putExtra("SETTING_HEADER", "HEADER_RECT")
                .putExtra("HAS_RETURN_VALUE", true).putExtra("INTENT_PIC_PATH", photo.getAbsolutePath());
        HeadSettingActivity head = TestApp.start(HeadSettingActivity.class, crop);
        head.findViewById(R.id.top_right_btn).performClick();
        assertEquals(487441, shadowOf(head).getResultCode());
        String cut = shadowOf(head).getResultIntent().getStringExtra("cutPic");
        assertTrue(new File(cut).exists());

        shadowOf(info).receiveResult(select, 487441, shadowOf(head).getResultIntent());
        UserInfo me = new UserInfoDbDao(app).findUserByAccount(PreferenceHelper.getCurrentAccount());
        assertEquals(new File(cut).getName(), me.getHeaderUrl());
    }
}
