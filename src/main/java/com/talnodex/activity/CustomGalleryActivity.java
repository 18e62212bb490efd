/*
 * Shows the device's images in a multi-select grid so pictures can be picked. onCreate reads the
 * feedback flag and builds the views. Click handling goes to listener objects that are created as
 * field initializers. The refresh runnable is posted to a main-thread handler, so it runs after
 * setup has finished. loadImages queries MediaStore for image paths and returns them with the
 * highest _ID first, and updateEmptyView shows a placeholder when the adapter holds no items.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 获取相册里的所有图片
 *
 */
public class CustomGalleryActivity extends Activity {
    GridView galleryGrid;
    GalleryAdapter imageAdapter;

    private ImageLoader imageLoader;

    ImageView noMediaView;
    Handler handler;
    private TextView titleView;
    private TextView cancelView;
    TextView confirmView;
    boolean fromFeedback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gallery_pic);
        // Defaults to false when the caller does not pass the flag.
        fromFeedback = getIntent().getBooleanExtra("is_from_userfeedback", false);
        initViews();
    }

    private void initViews() {
        imageLoader = SOSApplication.getInstance().getImageLoader();

        titleView = (TextView) findViewById(R.id.top_activity_name);
        cancelView = (TextView) findViewById(R.id.top_left_text);
        confirmView = (TextView) findViewById(R.id.top_right_text);
        titleView.setText("请选择图片");
        cancelView.setText("取消");
        confirmView.setText("完成");
        // The Done button starts greyed out and disabled.
        confirmView.setTextColor(Color.parseColor("#999999"));
        confirmView.setEnabled(false);

        handler = new Handler();
        galleryGrid = (GridView) findViewById(R.id.gridGallery);
        galleryGrid.setFastScrollEnabled(true);
        imageAdapter = new GalleryAdapter(this, getApplicationContext(), imageLoader);
        // Image loading pauses while the grid scrolls and while it flings, and resumes when
        // scrolling stops.
        PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
        galleryGrid.setOnScrollListener(listener);
        galleryGrid.setOnItemClickListener(itemClickListener);
        imageAdapter.setMultiSelect(true);
        galleryGrid.setAdapter(imageAdapter);
        noMediaView = (ImageView) findViewById(R.id.imgNoMedia);
        confirmView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(new CustomGalleryBackListener(this));
        // Posting defers the refresh until after onCreate returns; it still runs on the main
        // thread.
        handler.post(new GalleryRefreshRunnable(this));
    }

    final void updateEmptyView() {
        // The placeholder image is shown only when the adapter has no items.
        if (imageAdapter.isEmpty()) {
            noMediaView.setVisibility(View.VISIBLE);
        } else {
            noMediaView.setVisibility(View.GONE);
        }
    }

    /**
     * Field initializers run during construction, so both listeners exist before initViews
     * attaches them.
     */
    View.OnClickListener clickListener = new GalleryConfirmClickListener(this);

    AdapterView.OnItemClickListener itemClickListener = new GalleryItemClickListener(this);

    final ArrayList<GalleryItem> loadImages() {
        ArrayList<GalleryItem> urls = new ArrayList<>();
        Cursor cur = null;
        try {
            // Only the file path and id columns are read, and rows are sorted by _ID ascending.
            String[] projection = {MediaStore.Images.Media.DATA, BaseColumns._ID};// 指定查询到哪些列
            cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, BaseColumns._ID);
            // A null cursor or a cursor with no rows gives an empty list; the finally block still
            // closes any cursor that was opened.
            if (cur == null || cur.getCount() <= 0) {
                return urls;
            }
            while (cur.moveToNext()) {
                int index = cur.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = cur.getString(index);
                GalleryItem item = new GalleryItem(this);
                item.path = path;
                urls.add(item);
            }
        } catch (Exception e) {
            // If reading fails partway, the items collected so far are kept and still reversed.
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        // Reverses the ascending _ID order, so the highest id comes first. For example, ids 5, 9,
        // 12 are returned as 12, 9, 5.
        Collections.reverse(urls);
        return urls;
    }

}
