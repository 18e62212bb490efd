/*
 * Full-screen pager over the image paths passed in the image_urls extra, starting at image_index
 * or at the position saved across recreation. Each deletion removes the current entry from the
 * list, passes its path to DensityUtil.deleteFile, and records the position and path. returnResult
 * copies those records into the launching intent and sets result code 2. It runs on the back
 * button, on the back key and when the last image is deleted, each time followed by finish, and
 * tapping the info strip opens PicCusInfoDetailActivity.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class PicCusInfoActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageView backButton;
	private LinearLayout infoLayout;
	int currentPosition;
	HackyViewPager pager;
	private PicCusInfoPagerAdapter pagerAdapter;
	private ArrayList<String> imageUrls;
	private boolean cancelable = false;
	/**
	 * Positions are recorded relative to the list at the moment of each deletion, not to the
	 * original order: deleting the first image twice from [a, b, c] records indexes [0, 0] and
	 * paths [a, b].
	 */
	private List<Integer> deletedIndexes = new ArrayList<Integer>();
	private List<String> deletedPaths = new ArrayList<String>();

	private String customerId;
	private String customerName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_cus_info);
		imageIndex = getIntent().getIntExtra("image_index", 0);
		String[] urls = getIntent().getStringArrayExtra("image_urls");
		cancelable = getIntent().getBooleanExtra("isCancel", false);
		customerId = getIntent().getStringExtra("customer_id");
		customerName = getIntent().getStringExtra("customer_name");
		
		imageUrls = new ArrayList<String>();
		for (int i = 0; i < urls.length; i++) {
			imageUrls.add(urls[i]);
		}

		backButton = (ImageView) findViewById(R.id.btn_image_detail_back);
		backButton.setOnClickListener(this);

		pager = (HackyViewPager) findViewById(R.id.pager);
		pagerAdapter = new PicCusInfoPagerAdapter(this,
				getSupportFragmentManager(), imageUrls, cancelable);
		pager.setAdapter(pagerAdapter);

		indicatorText = (TextView) findViewById(R.id.indicator);
		CharSequence text = getString(R.string.viewpager_indicator, 1, pager
				.getAdapter().getCount());
		indicatorText.setText(text);
		infoLayout = (LinearLayout) findViewById(R.id.ll_info);
		infoLayout.setOnClickListener(this);
		// 更新下标
		pager.setOnPageChangeListener(new PicCusInfoPageChangeListener(this));
		// A position saved by onSaveInstanceState overrides the image_index extra.
		if (savedInstanceState != null) {
			imageIndex = savedInstanceState.getInt(STATE_POSITION);
		}

		pager.setCurrentItem(imageIndex);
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
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}

	private void returnResult() {
		// The result reuses the launching intent, so its original extras come back along with the
		// index and path arrays.
		final Intent intent = getIntent();
		int[] indexes = new int[deletedIndexes.size()];
		String[] paths = new String[deletedPaths.size()];
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = deletedIndexes.get(i).intValue();
		}

		for (int i = 0; i < paths.length; i++) {
			paths[i] = deletedPaths.get(i);
		}

		intent.putExtra("index", indexes);
		intent.putExtra("path", paths);
		setResult(2, intent);
	}

	private void delete() {
		// With an empty list, the adapter is handed null instead of a list.
		if (imageUrls.size() == 0) {
			imageUrls = null;
		} else {
			deletedIndexes.add(currentPosition);
			deletedPaths.add(imageUrls.get(currentPosition));
			DensityUtil.deleteFile(imageUrls.get(currentPosition));
			imageUrls.remove(currentPosition);
		}
		pagerAdapter.setImageUrls(imageUrls);

		// The indicator shows 0 when nothing remains, otherwise currentPosition + 1: deleting
		// position 1 of three images gives the arguments 2 and 2.
		CharSequence text = getString(R.string.viewpager_indicator,
				(pager.getAdapter().getCount() == 0) ? 0
						: (currentPosition + 1), pager.getAdapter().getCount());
		indicatorText.setText(text);
		if (pager.getAdapter().getCount() == 0) {
			returnResult();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_image_detail_delete) {
			delete();
		} else if (id == R.id.btn_image_detail_back) {
			returnResult();
			finish();
		} else if (id == R.id.ll_info) {		
				Intent intent = new Intent(PicCusInfoActivity.this, PicCusInfoDetailActivity.class);
				startActivity(intent);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back records the deletions and finishes here, and every key, back included, returns
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnResult();
			finish();
			return false;
		}
		return false;
	}

	TextView indicatorText;

	public static final String STATE_POSITION = "STATE_POSITION";
	private int imageIndex;
}
