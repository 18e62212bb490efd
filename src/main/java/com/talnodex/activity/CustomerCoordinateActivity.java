/*
 * Shows customers on a map. It swaps the layout's placeholder bmapView for a MyMapView in the same
 * slot and gives one CoordinateHandler to both the map and CustomerCoorHandler. It also attaches
 * listeners to the all, farmer and agency filter buttons. The intent's "type" extra preselects a
 * filter button, and agency also shows a guide. The map follows the activity's pause, resume and
 * destroy, and its annotations and overlays are cleared before it is destroyed.
 */
package com.talnodex.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.customer.CustomerCoorHandler;
import com.talnodex.exreport.widget.CenteredRadioImageButton;
import com.talnodex.dao.MyOverlayItem;
import com.talnodex.management.R;
import com.talnodex.mapevent.MyMapView;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.config.GuideHelper;
import com.mapbar.map.Vector2D;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户地图
 */
public class CustomerCoordinateActivity extends BaseActivity {
	public MyMapView mapView = null;

	private CenteredRadioImageButton allButton = null;

	private CenteredRadioImageButton agencyButton = null;

	private CenteredRadioImageButton farmerButton = null;

	String type;

	CustomerCoorHandler coordinateHelper;

	List<MyOverlayItem> overlayItems = new ArrayList<MyOverlayItem>();

	Vector2D centerOffset = new Vector2D(0.5f, 1.2f);

	private Handler zoomHandler = new CoordinateHandler(this);

	/* 地图矩形放大 */
	final void fitMapArea(int maxX, int minY, int minX, int maxY,
			int currentSelectedIndex) {
		// Any bound equal to 0 counts as no data and leaves the map view unchanged; otherwise the
		// values are copied into a Rect and passed to fitWorldArea.
		if ((maxX != 0) && (minY != 0) && (minX != 0) && (maxY != 0)) { // 只有有数据的时候才去调整地图范围
			Rect rect = new Rect();
			rect.left = minX;
			rect.right = maxY;
			rect.top = minY;
			rect.bottom = maxX;
			this.mapView.getMapRenderer().fitWorldArea(rect);
		}

	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		this.leftImgBtn = (ImageView) this.findViewById(R.id.top_left_imgBtn);
		this.leftImgBtn.setOnClickListener(new CoordinateBackListener(this));

		this.topTitle = (TextView) this.findViewById(R.id.top_activity_name);
		this.topTitle.setText("客户地图");

		FrameLayout frameLayout = (FrameLayout) this
				.findViewById(R.id.framelayout);

		View mapOldView = this.findViewById(R.id.bmapView);

		// The index is taken before removal, so the new map view sits at the same z-order position
		// as the placeholder.
		int index = frameLayout.indexOfChild(mapOldView);

		this.mapView = new MyMapView(this);
		this.mapView.setZoomHandler(this.zoomHandler);

		ViewGroup.LayoutParams mapLayoutParams = mapOldView.getLayoutParams();
		frameLayout.removeView(mapOldView);
		ViewParent viewParent = mapOldView.getParent();
		if ((viewParent != null) && viewParent instanceof FrameLayout) {
			((FrameLayout) viewParent).removeView(mapOldView);
		}
		// Reuses the placeholder's layout params, so the map keeps the size and position set in
		// the XML.
		frameLayout.addView(this.mapView, index, mapLayoutParams);

		// 初始化按钮
		this.allButton = (CenteredRadioImageButton) this
				.findViewById(R.id.button_all);
		this.allButton.setOnClickListener(new CoordinateFetchListener(this));

		this.farmerButton = (CenteredRadioImageButton) this
				.findViewById(R.id.button_farmers);
		this.farmerButton.setText("养殖户");
		this.farmerButton.setOnClickListener(new CoordinateRefreshListener(
				this));

		this.agencyButton = (CenteredRadioImageButton) this
				.findViewById(R.id.button_agency);
		this.agencyButton.setText("经销商");
		this.agencyButton
				.setOnClickListener(new CoordinateSearchListener(this));

	}

	@Override
	public int getLayout() {

		return R.layout.customer_coordinates_layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.createIng();

		this.coordinateHelper = new CustomerCoorHandler(this, this.zoomHandler);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			this.type = bundle.getString("type");
		}

		// The buttons are read here, so they must already be bound by this point. A missing or
		// unknown type leaves no button checked.
		if ("agency".equals(this.type)) {
			this.agencyButton.setChecked(true);
		} else if ("farmer".equals(this.type)) {
			this.farmerButton.setChecked(true);
		}

		if ("agency".equals(this.type)) {
			new GuideHelper().showGuide(this, "guide33", 33, 0);
		}
	}

	@Override
	protected void onPause() {
		if (this.mapView != null) {
			this.mapView.onPause();
		}

		super.onPause();

	}

	@Override
	protected void onResume() {
		if (this.mapView != null) {
			this.mapView.onResume();
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (this.mapView != null) {

			// 对地图中的标注覆盖物全部清除
			if (this.mapView.getMapRenderer() != null) {
				this.mapView.getMapRenderer().removeAllAnnotations();
				this.mapView.getMapRenderer().removeAllOverlays();
			}
			this.mapView.onDestroy();
		}

		super.onDestroy();
		// Set to null after destroy so the null checks in onPause and onResume skip the map.
		this.mapView = null;
	}
}
