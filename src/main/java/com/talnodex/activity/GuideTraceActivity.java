/*
 * Shows a full-screen guide image picked by the "customer_guide_intent" extra and closes on the
 * first touch. readIntent has to run before showGuideImage. showGuideImage inflates the layout,
 * sets one of ten drawables and installs the view. An unmatched key leaves the image as the layout
 * defines it. Each touch-down logs "zdl" and finishes the page.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;

@NickName("ydc")
public class GuideTraceActivity extends UserTrackActivity {

	// 视图
	private View contentView;
	private ImageView bgImage;
	// intent
	private Intent intent;
	private String sourceKey = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化构造
		readIntent();
		showGuideImage();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void showGuideImage() {
		contentView = LayoutInflater.from(this).inflate(R.layout.guide_trace,
				null);
		bgImage = (ImageView) contentView.findViewById(R.id.bgimg);

		// Each key maps to exactly one drawable; the chain stops at the first match.
		if (sourceKey.equals("guide_trace_from_report1")) {
			bgImage.setImageResource(R.drawable.guide_trace_report);
		} else if (sourceKey.equals("guide_trace_from_report2")) {
			bgImage.setImageResource(R.drawable.guide_trace_second_report);
		} else if (sourceKey.equals("guide_trace_from_im1")) {
			bgImage.setImageResource(R.drawable.guide_trace_im);
		} else if (sourceKey.equals("guide_trace_from_im2")) {
			bgImage.setImageResource(R.drawable.guide_trace_im_circle);
		} else if (sourceKey.equals("guide_trace_from_visit")) {
			bgImage.setImageResource(R.drawable.guide_trace_visit);
		} else if (sourceKey.equals("guide_trace_from_customer1")) {
			bgImage.setImageResource(R.drawable.guide_trace_customer);
		} else if (sourceKey.equals("guide_trace_from_customer2")) {
			bgImage.setImageResource(R.drawable.guide_trace_customer_detail);
		} else if (sourceKey.equals("guide_trace_from_approve")) {
			bgImage.setImageResource(R.drawable.guide_trace_approve);
		}
		else if (sourceKey.equals("guide_trace_from_customer_session")) {

			bgImage.setImageResource(R.drawable.guide_trace_customerseesion);
		}
		else if (sourceKey.equals("guide_trace_from_daily")) {
			bgImage.setImageResource(R.drawable.guide_trace_daily);
		}

		// Installed after the image is chosen, so the screen first appears with the right picture.
		setContentView(contentView);
	}

	// 读取传入参数
	private void readIntent() {
		intent = getIntent();
		sourceKey = intent.getStringExtra("customer_guide_intent");

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN logs and finishes, so the page ends the moment a finger touches it; the
		// event is still passed to the superclass.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			UserTrackLogger.logButtonClick("zdl");
			finish();
		} 
		return super.onTouchEvent(event);
	}

}
