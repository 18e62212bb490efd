/*
 * Shows one location on a Mapbar map. initData reads latitude, longitude and an address from the
 * launching Intent. showLocation converts the coordinates, animates the renderer to them and pins
 * a red marker whose callout shows the address. The header's left text closes the screen, the two
 * image buttons zoom through MyMapView, and the lifecycle callbacks pass pause, resume and destroy
 * on to the map view.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.mapevent.MyMapView;
import com.talnodex.userdefined.BaseActivity;
import com.mapbar.map.CalloutStyle;
import com.mapbar.map.CustomAnnotation;
import com.mapbar.map.MapRenderer;
import com.mapbar.map.Vector2D;
import com.ixnofen.soslocation.CoordinateConverter;

public class MapLocationActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	public int getLayout() {
		return R.layout.activity_customer_punctuation;
	}

	/**
	 * Shared world position: showLocation overwrites it in place and hands this same object to the
	 * renderer and to the annotation.
	 */
	private Point centerPoint = new Point(0, 0);
	private TextView backText, titleText, rightText;
	private double latitude , longitude;
	private String address;
	Vector2D anchor = new Vector2D(0f, 0f);
	MyMapView mapView;
	/**
	 * While this is false, onClick ignores presses on both zoom buttons.
	 */
	boolean zoomEnabled = false;
	MapRenderer mapRenderer;
	/**
	 * Created on the first showLocation call; later calls move it with setPosition instead of
	 * building a new one.
	 */
	CustomAnnotation annotation = null;
	ImageView zoomInButton, zoomOutButton;

	@Override
	public void initData() {
		Intent intent = getIntent();
		// Missing extras default to 0, which makes showLocation do nothing.
		latitude = intent.getDoubleExtra("latitude", 0D);
		longitude = intent.getDoubleExtra("longitude", 0D);
		address = intent.getStringExtra("address");
		showLocation();

	}

	private void showLocation() {
		// Both coordinates must be nonzero; a zero in either leaves the map unchanged and adds no
		// marker.
		if(latitude != 0 && longitude != 0) {
			double[] results = CoordinateConverter.convert(latitude, longitude);
			// Index 1 of the converted pair becomes x and index 0 becomes y, each scaled by 100000
			// and truncated to int; for example, 120.5 at index 1 gives x = 12050000.
			centerPoint.set((int)(results[1] * 100000), (int)(results[0] * 100000));
			// The center and zoom changes sit between beginAnimations and commitAnimations, so
			// they play together as one animation.
			mapRenderer.beginAnimations();
			mapRenderer.setWorldCenter(centerPoint);
			mapRenderer.setZoomLevel(1);
			mapRenderer.commitAnimations(500, 0);
			if (annotation == null) {
				annotation = new CustomAnnotation(
						1, centerPoint, 1,
						anchor, BitmapFactory.decodeResource(getResources(),
								R.drawable.work_icon_location_red));
			} else {
				annotation.setPosition(centerPoint);
			}
			// The callout style is read from the annotation, edited in place by styleCallout and
			// then set back.
			annotation.setCalloutStyle(styleCallout(annotation
					.getCalloutStyle()));
			annotation.setTitle(address);
			annotation.setSubtitle("");
			mapRenderer.addAnnotation(annotation);
			annotation.showCallout(true);
		}

	}

	/*
	 * 设置气泡样式
	 */
	public CalloutStyle styleCallout(CalloutStyle style) {
		// Edits and returns the same instance: both side icons are cleared, and the title is made
		// larger and darker than the subtitle, using opaque ARGB colors.
		style.anchor.set(0.5f, 0.0f);
		style.leftIcon = 0;
		style.rightIcon = 0;
		style.subtitleSize = 14;
		style.subtitleColor = 0xff898989;
		style.titleSize = 17;
		style.titleColor = 0xff333333;
		return style;
	}

	@Override
	public void initView() {
		backText = (TextView) findViewById(R.id.top_left_text);
		backText.setOnClickListener(this);
		backText.setText("返回");
		titleText = (TextView) findViewById(R.id.top_activity_name);
		titleText.setText("位置信息");
		rightText = (TextView) findViewById(R.id.top_right_text);
		rightText.setVisibility(View.INVISIBLE);
		mapView = (MyMapView) findViewById(R.id.bmapView);
		// zoomHandler is declared further down, but as a field initializer it already exists when
		// initView runs.
		mapView.setZoomHandler(zoomHandler);
		zoomOutButton = (ImageView) findViewById(R.id.btn_zoom_out);
		zoomOutButton.setOnClickListener(this);
		zoomInButton = (ImageView) findViewById(R.id.btn_zoom_in);
		zoomInButton.setOnClickListener(this);
	}

	public Handler zoomHandler = new MapLocationHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_text:
			finish();
			break;
		case R.id.btn_zoom_in:
			if (zoomEnabled) {
				mapView.zoomIn(zoomInButton, zoomOutButton);
			}
			break;
		case R.id.btn_zoom_out:
			if (zoomEnabled) {
				mapView.zoomOut(zoomInButton, zoomOutButton);
			}
			break;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// mapView is null before initView runs and after onDestroy, hence the check.
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			// Annotations and overlays are cleared from the renderer before the map view itself is
			// destroyed.
			if (mapView.getMapRenderer() != null) {
				mapView.getMapRenderer().removeAllAnnotations();
				mapView.getMapRenderer().removeAllOverlays();
			}
			mapView.onDestroy();
		}
		// Dropping the reference makes the null guards in the other lifecycle callbacks treat the
		// map as gone.
		mapView = null;

	}

}
