package com.talnodex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;

import com.talnodex.TestApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** Pick photos from the device's gallery; an empty gallery shows the no-media view. */
@RunWith(RobolectricTestRunner.class)
public class CustomGalleryActivityTest {

    /** The device's media store: the images the test puts there. */
    public static class Media extends ContentProvider {
        static final List<String> IMAGES = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, BaseColumns._ID});
            for (int i = 0; i < IMAGES.size(); i++) {
                c.addRow(new Object[]{IMAGES.get(i), i + 1});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static CustomGalleryActivity open(String... images) throws IOException {
        Media.IMAGES.clear();
        for (String name : images) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{1, 2, 3});
            }
            Media.IMAGES.add(f.getAbsolutePath());
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media());
        CustomGalleryActivity gallery = TestApp.start(CustomGalleryActivity.class, new Intent());
        TestApp.await(() -> gallery.imageAdapter.getCount() == images.length);
        return gallery;
    }

    @Test
    public void picksAPhotoAndReturnsItsPath() throws IOException {
        CustomGalleryActivity gallery = open("g1.jpg", "g2.jpg");
        assertEquals(2, gallery.imageAdapter.getCount());
        assertFalse(gallery.confirmView.isEnabled());
        shadowOf(gallery.galleryGrid).populateItems();
        // newest first: the second image is shown first
        View first = gallery.galleryGrid.getChildAt(0);
        gallery.galleryGrid.performItemClick(first, 0, 0);
        assertTrue(gallery.confirmView.isEnabled());

        gallery.confirmView.performClick();
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertArrayEquals(new String[]{Media.IMAGES.get(1)}, shadowOf(gallery).getResultIntent().getStringArrayExtra("all_path"));
    }

    @Test
    public void emptyGalleryShowsNoMedia() throws IOException {
        CustomGalleryActivity gallery = open();
        assertEquals(View.VISIBLE, gallery.noMediaView.getVisibility());
        assertFalse(gallery.confirmView.isEnabled());
    }
}
