/*
 * Full-screen activity that shows one image, whose path arrives in the launching intent's
 * "imgfilepath" extra. The path is wrapped in a one-item list and handed, with the layout
 * inflater, to CameraDetailPagerAdapter, so the pager has a single page. Resume and pause are
 * reported to PageTracker.
 */
package com.talnodex.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.talnodex.application.PageTracker;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

import com.talnodex.widget.HackyViewPager;

public class CameraDetailActivity extends Activity {

    private HackyViewPager viewPager;
    private List<String> imagePaths;
    private String imagePath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// must before addContentView

        setContentView(R.layout.activity_camera_detail);

        Intent in=getIntent();
        imagePath=in.getStringExtra("imgfilepath");
        // The adapter takes a list, so the single path becomes its only entry; a missing extra
        // would add a null entry.
        imagePaths=new ArrayList<String>();
        imagePaths.add(imagePath);
        viewPager = (HackyViewPager) findViewById(R.id.viewpager_images);
        CameraDetailPagerAdapter pagerAdapter = new CameraDetailPagerAdapter(imagePaths,getLayoutInflater());
        viewPager.setAdapter(pagerAdapter);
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
