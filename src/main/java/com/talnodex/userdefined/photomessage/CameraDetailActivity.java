/*
 * Shows one image, named by the intent's imgfilepath extra, in a pager, and reports page resume
 * and pause to PageTracker. The pager's adapter is given a one-item list, so there is only the
 * single page to show.
 */
package com.talnodex.userdefined.photomessage;

import android.app.Activity;
import android.os.Bundle;

import com.talnodex.application.PageTracker;
import com.talnodex.camera.CameraDetailPagerAdapter;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

import com.talnodex.widget.HackyViewPager;

public class CameraDetailActivity extends Activity{
	private HackyViewPager viewPager;
	private String imagePath = "";
	private List<String> imagePaths;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_detail);
		
		// If the extra is absent, getStringExtra gives null, and the list passed to the adapter
		// holds that one null entry.
		imagePath = getIntent().getStringExtra("imgfilepath");
		imagePaths = new ArrayList<String>();
		imagePaths.add(imagePath);
		viewPager = (HackyViewPager) findViewById(R.id.viewpager_images);
		CameraDetailPagerAdapter adapter = new CameraDetailPagerAdapter(imagePaths, getLayoutInflater());
		viewPager.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPagePause(this);
	}


}
