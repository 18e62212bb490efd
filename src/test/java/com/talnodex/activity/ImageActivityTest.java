package com.talnodex.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.talnodex.TestApp;
import com.talnodex.management.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A colleague's head shown full screen (the default picture when none is uploaded); a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void showsTheDefaultPictureAndATapCloses() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        // as the contact screen opens a head without an uploaded picture
        Intent intent = new Intent().putExtra("img_url", "").putExtra("default_img", R.drawable.contact_head_disable);
        ImageActivity image = TestApp.start(ImageActivity.class, intent);
        assertNotNull(image.imageView.getDrawable());
        assertFalse(image.isFinishing());

        touch(image.imageView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(image.imageView, MotionEvent.ACTION_UP, 102, 101);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(image.isFinishing());
    }
}
