package com.talnodex.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talnodex.TestApp;
import com.talnodex.management.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Page through picked photos, delete one (its file goes), and hand back what was deleted. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    static String photo(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f.getAbsolutePath();
    }

    @Test
    public void deletesTheShownPhotoAndReturnsIt() throws IOException {
        String a = photo("a.jpg");
        String b = photo("b.jpg");
        Intent intent = new Intent().putExtra("image_urls", new String[]{a, b}).putExtra("image_index", 1);
        ImagePagerActivity pager = TestApp.start(ImagePagerActivity.class, intent);
        assertEquals("2/2", pager.indicator.getText().toString());

        pager.findViewById(R.id.btn_image_detail_delete).performClick();
        assertFalse(new File(b).exists());
        assertTrue(new File(a).exists());
        assertEquals(1, pager.viewPager.getAdapter().getCount());

        pager.findViewById(R.id.btn_image_detail_back).performClick();
        assertTrue(pager.isFinishing());
        assertEquals(2, shadowOf(pager).getResultCode());
        Intent result = shadowOf(pager).getResultIntent();
        assertArrayEquals(new int[]{1}, result.getIntArrayExtra("index"));
        assertArrayEquals(new String[]{b}, result.getStringArrayExtra("path"));
    }

    @Test
    public void deletingTheLastPhotoClosesTheViewer() throws IOException {
        String a = photo("c.jpg");
        ImagePagerActivity pager = TestApp.start(ImagePagerActivity.class, new Intent().putExtra("image_urls", new String[]{a}));
        assertEquals(View.VISIBLE, pager.findViewById(R.id.btn_image_detail_delete).getVisibility());
        pager.findViewById(R.id.btn_image_detail_delete).performClick();
        assertTrue(pager.isFinishing());
        assertArrayEquals(new String[]{a}, shadowOf(pager).getResultIntent().getStringArrayExtra("path"));
    }

    @Test
    public void deletionsOutliveARotation() throws IOException {
        String a = photo("d.jpg");
        String b = photo("e.jpg");
        ActivityController<ImagePagerActivity> shown = Robolectric.buildActivity(ImagePagerActivity.class,
                new Intent().putExtra("image_urls", new String[]{a, b})).setup();
        shown.get().findViewById(R.id.btn_image_detail_delete).performClick();

        ImagePagerActivity rotated = shown.recreate().get();
        assertEquals(1, rotated.viewPager.getAdapter().getCount());
        rotated.findViewById(R.id.btn_image_detail_back).performClick();
        assertArrayEquals(new String[]{a}, shadowOf(rotated).getResultIntent().getStringArrayExtra("path"));
    }
}
