/*
 * Full-screen welcome guide of three start images in a ViewPager; the pager adapter, page-change
 * listener and touch listener each receive this activity. Page views are reported to PageTracker
 * on every resume and pause.
 */
package com.talnodex.convertible;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.talnodex.application.PageTracker;
import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WelcomeActivity extends Activity {

	private ViewPager guidePager;
	int pageIndex;
	int downX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window feature and fullscreen flag are set before super.onCreate and setContentView,
		// since a window feature must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();

		setContentView(R.layout.welcome);

		ImageLoader imageLoader = SOSApplication.getGlobalImageLoader();

		ArrayList<String> selectImages = new ArrayList<String>();
		selectImages.add("assets://start_01.png");
		selectImages.add("assets://start_02.png");
		selectImages.add("assets://start_03.png");

		guidePager = (ViewPager) findViewById(R.id.guidePages);
		guidePager.setAdapter(new WelcomePagerAdapter(this, selectImages, inflater, imageLoader));
		guidePager.setOnPageChangeListener(new WelcomePageChangeListener(this));
		guidePager.setOnTouchListener(new WelcomeTouchListener(this));
	}
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}
}
