/*
 * Shows a swipeable gallery of report images with a row of indicator dots under it, one dot per
 * image. initView wires the top bar, binds a ReportImageAdapter to the GalleryView, opens on
 * position 1 and then builds the dots from the adapter's image count. selectPoint repaints the
 * dots and is package-visible, so the listener classes built here with this activity can call it.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.talnodex.adapter.ReportImageAdapter;
import com.talnodex.customwidget.widget.GalleryView;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;

/**
 * 报表 <br>
 */
public class ReportGralleryActivity extends BaseActivity {

	private GalleryView reportGallery = null;
	private LinearLayout pointLayout = null;
	ReportImageAdapter adapter = null;
	public ImageView backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
      
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.top_left_imgBtn);
		backButton.setOnClickListener(new ReportGalleryBackListener(this));

		topTitle = (TextView) findViewById(R.id.top_activity_name);
		topTitle.setText("报表");

		topRightBtn = (Button) findViewById(R.id.top_right_btn);
		topRightBtn.setText("刷新");
		topRightBtn.setOnClickListener(new ReportGalleryEmptyClickListener(this));

		reportGallery = (GalleryView) findViewById(R.id.report_gallery);
		pointLayout = (LinearLayout) findViewById(R.id.bottom_point);

		adapter = new ReportImageAdapter(context);
		reportGallery.setAdapter(adapter);
		// Starts on index 1, the second item, so the adapter must supply at least two positions
		// for this selection to point at a real item.
		reportGallery.setSelection(1);

		reportGallery.setOnItemSelectedListener(new ReportGalleryItemSelectedListener(this));
		reportGallery.setOnItemClickListener(new ReportGalleryItemClickListener(this));

		// Runs after the adapter is created because the dot count comes from it; each dot must
		// exist before selectPoint looks it up by index.
		addPointViews(adapter.getImageCount()); 

	}
	
	@Override
	public int getLayout() {
		return R.layout.report_grallery_layout;
	}
	
	// 底部指示点，每张图片一个
	private void addPointViews(int imagesCount) {
		for (int i = 0; i < imagesCount; i++) {
			LinearLayout layout = new LinearLayout(context);
			layout.setBackgroundResource(R.drawable.green);

			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Margins are raw pixel values (left, top, right, bottom), so the dot spacing is not
			// scaled by screen density.
			params.setMargins(5, 5, 5, 10);
			layout.setLayoutParams(params);

			pointLayout.addView(layout);
		}

	}

	/**
	 * Turns children 0 to count-1 grey, then the child at select blue; for example count 3 and
	 * select 1 give grey, blue, grey. Both count and select must be below the number of dots
	 * added, or getChildAt returns null and the call fails.
	 */
	final void selectPoint(int count, int select) {
		for (int i = 0; i < count; i++) {
			pointLayout.getChildAt(i).setBackgroundResource(
					R.drawable.report_gallery_bottom_grey);
		}
		pointLayout.getChildAt(select).setBackgroundResource(
				R.drawable.report_gallery_bottom_blue);
	}

 

}
