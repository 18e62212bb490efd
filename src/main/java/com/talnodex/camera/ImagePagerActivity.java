/*
 * Full-screen pager over a list of image paths that lets the user delete images and reports those
 * deletions back to the caller. onCreate reads the paths, start position and delete and cancel
 * flags from the intent, restores list, deletions and position after recreation, and binds an
 * ImagePagerAdapter plus a page-change listener. delete records and removes the current path,
 * hands the list back to the adapter and refreshes the indicator. The back key, the back button or
 * deleting the last image all end through returnResult, so the caller gets result code 2 with both
 * deletion arrays.
 */
package com.talnodex.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends FragmentActivity implements View.OnClickListener {

    HackyViewPager viewPager;

    TextView indicator;

    private ImagePagerAdapter adapter;

    private ImageView deleteButton;

    private ImageView backButton;

    /**
     * Passed to the adapter at creation and passed again through setImageUrls after each removal.
     */
    private ArrayList<String> imageUrls;

    private int initialIndex;

    /**
     * Page position that delete acts on; nothing in this class assigns it.
     */
    int currentIndex;

    /**
     * Positions as they were at the moment of each deletion, in deletion order, kept parallel to
     * deletedPaths.
     */
    private List<Integer> deletedIndexes = new ArrayList<Integer>();

    private List<String> deletedPaths = new ArrayList<String>();

    private boolean cancelEnabled;

    private boolean deleteEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        initialIndex = getIntent().getIntExtra("image_index", 0);
        String[] pathArray = getIntent().getStringArrayExtra("image_urls");
        deleteEnabled = getIntent().getBooleanExtra("isDelete", true);
        cancelEnabled = getIntent().getBooleanExtra("isCancel", false);
        imageUrls = new ArrayList<String>();
        // Needs the image_urls extra; getStringArrayExtra returns null when it is absent and the
        // length read throws.
        for (int i = 0; i < pathArray.length; i++) {
            imageUrls.add(pathArray[i]);
        }
        // After recreation the saved list replaces the intent's, so deletions made before the
        // restart stay applied.
        if (savedInstanceState != null) {
            imageUrls = savedInstanceState.getStringArrayList("STATE_URLS");
            deletedIndexes = savedInstanceState.getIntegerArrayList("STATE_DELETED_INDEXES");
            deletedPaths = savedInstanceState.getStringArrayList("STATE_DELETED_PATHS");
        }
        deleteButton = (ImageView) findViewById(R.id.btn_image_detail_delete);
        deleteButton.setOnClickListener(this);
        if (deleteEnabled) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        backButton = (ImageView) findViewById(R.id.btn_image_detail_back);
        backButton.setOnClickListener(this);

        viewPager = (HackyViewPager) findViewById(R.id.pager);
        adapter = new ImagePagerAdapter(this, getSupportFragmentManager(), imageUrls, cancelEnabled);
        viewPager.setAdapter(adapter);

        indicator = (TextView) findViewById(R.id.indicator);

        CharSequence text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
        indicator.setText(text);

        viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
        // The saved page overrides the intent's start index and is applied only after the adapter
        // is set, because the pager needs pages before setCurrentItem can select one.
        if (savedInstanceState != null) {
            initialIndex = savedInstanceState.getInt("STATE_POSITION");
        }
        viewPager.setCurrentItem(initialIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
        outState.putStringArrayList("STATE_URLS", imageUrls);
        // Copies into ArrayList because the Bundle methods take ArrayList while the fields are
        // declared as List.
        outState.putIntegerArrayList("STATE_DELETED_INDEXES", new ArrayList<Integer>(deletedIndexes));
        outState.putStringArrayList("STATE_DELETED_PATHS", new ArrayList<String>(deletedPaths));
    }

    /**
     * Puts the deletions into the launching intent and sets it as the result with code 2. Indexes
     * shift as items go: deleting position 1 twice from [a, b, c] yields index [1, 1] and path [b,
     * c].
     */
    private void returnResult() {
        Intent intent = getIntent();
        int[] deletedIndexArray = new int[deletedIndexes.size()];
        String[] deletedPathArray = new String[deletedPaths.size()];
        for (int index = 0; index < deletedIndexArray.length; index++)
            deletedIndexArray[index] = deletedIndexes.get(index);
        for (int index = 0; index < deletedPathArray.length; index++)
            deletedPathArray[index] = deletedPaths.get(index);
        intent.putExtra("index", deletedIndexArray);
        intent.putExtra("path", deletedPathArray);
        setResult(2, intent);
    }

    /**
     * Records the current position and path, passes the path to DensityUtil.deleteFile, then
     * removes it from the list before re-setting the adapter. Deleting position 0 of three images
     * leaves the indicator at 1 of 2; once the count is 0 it shows 0 of 0, and the activity
     * returns its result and finishes.
     */
    private void delete() {

        if (imageUrls.size() == 0) {
            imageUrls = null;
        } else {
            deletedIndexes.add(currentIndex);
            deletedPaths.add((imageUrls.get(currentIndex)));
            DensityUtil.deleteFile((imageUrls.get(currentIndex)));
            imageUrls.remove(currentIndex);

        }
        adapter.setImageUrls(imageUrls);
        CharSequence text = getString(R.string.viewpager_indicator, viewPager.getAdapter().getCount() == 0 ? 0 : currentIndex + 1, viewPager
                .getAdapter().getCount());
        indicator.setText(text);
        if (viewPager.getAdapter().getCount() == 0) {
            returnResult();
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.btn_image_detail_delete) {
            delete();
        } else if (viewId == R.id.btn_image_detail_back) {
            returnResult();
            finish();

        }

    }

    /**
     * Back sets the result before finishing so the caller still gets the deletions; false is
     * returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
            finish();
        }
        return false;
    }


}
