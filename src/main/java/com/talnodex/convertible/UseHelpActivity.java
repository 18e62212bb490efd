/*
 * Shows a swipeable image guide with a row of indicator dots below it. The usehelp extra picks the
 * set: true shows the nine use images in landscape, false the twelve help images in portrait.
 * onCreate builds both URL lists, then setupPager adds one dot per image, marks the first, and
 * attaches the image adapter and a page listener that is given this activity.
 */
package com.talnodex.convertible;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnodex.adapter.ImagePagerAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;

import java.util.ArrayList;

public class UseHelpActivity extends PagerBizActivity implements
		View.OnClickListener {
	private ViewPager viewPager;
	private LinearLayout pointContainer;
	private boolean fromUseHelp =false;
	//底部指示点
	ArrayList<ImageView> pointViews = new ArrayList<ImageView>();
	private ArrayList<String> useImages;
	private ArrayList<String> helpImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_usehelp);
		fromUseHelp = getIntent().getBooleanExtra("usehelp", false);
		// imageLoader is inherited from PagerBizActivity and must be set before setupPager hands
		// it to the adapter.
		imageLoader = SOSApplication.getGlobalImageLoader();
		loadImageUrls();
		if(fromUseHelp){
			setupPager(useImages);
		}else{
			setupPager(helpImages);
		}
	}

	private void loadImageUrls() {
		useImages = new ArrayList<String>();
		helpImages = new ArrayList<String>();
		// i runs from 1 to 9, giving use1.jpg to use9.jpg; help images 1 to 9 carry a leading zero
		// (help_01), and 10 to 12 are added one by one so they keep two digits.
		for (int i = 1; i < 10; i++) {
			useImages.add("assets://use" + i + ".jpg");
		}
		for (int i = 1; i < 10; i++) {
			helpImages.add("assets://help_0" + i + ".jpg");
		}
		helpImages.add("assets://help_10.jpg");
		helpImages.add("assets://help_11.jpg");
		helpImages.add("assets://help_12.jpg");
	}
	
	@Override
	protected void onResume() {
		// Requested on each resume so the orientation matches the image set chosen in onCreate.
		if(fromUseHelp){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}
	
	private void setupPager(ArrayList<String> images) {
		//底部指示点
		pointContainer = (LinearLayout) findViewById(R.id.llContentPoint);
		viewPager = (ViewPager) findViewById(R.id.vp);
		LayoutInflater inflater = getLayoutInflater();

		// One dot per image with 10 pixel side margins, kept in page order in pointViews; images
		// must not be empty, since the first dot is then fetched and marked selected.
		for (int i = 0; i < images.size(); i++) {
			ImageView point = new ImageView(this);
			point.setImageResource(R.drawable.point_normal);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 0, 10, 0);
			point.setLayoutParams(params);
			pointContainer.addView(point);
			pointViews.add(point);
		}
		// 默认选中第一个点
		pointViews.get(0).setImageResource(R.drawable.point_select);

		viewPager.setOnPageChangeListener(new UseHelpPageListener(this));

		ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(images,
				inflater, imageLoader);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void onClick(View v) {
		// Only the top-left button closes the activity; other ids are ignored.
		switch (v.getId()) {
		case R.id.top_left_imgBtn:
			finish();
			break;
		}
	}
}
