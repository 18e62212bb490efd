/*
 * Draws one map annotation per customer and zooms the map to fit them. setCustomers stores the
 * list and calls refreshMarkers. That method removes the annotations it added last time, builds
 * new ones with a dealer or farmer icon and caption, tracks the bounding box of their positions
 * for fitMapArea, and then sends message 291 to the handler given at construction. The annotations
 * list is the only record used to remove earlier markers.
 */
package com.talnodex.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;

import com.talnodex.management.R;
import com.talnodex.mapevent.MyMapView;
import com.mapbar.map.Vector2D;

import java.util.ArrayList;
import java.util.List;

public class CustomerMapOverlayManager {
	private MyMapView mapView;
	private Bitmap farmerIcon;
	private Bitmap agencyIcon;
	private List<MapAnnotation> annotations = new ArrayList<MapAnnotation>();

	private List<CustomerInfo> customers;
	private Handler handler;

	public CustomerMapOverlayManager(MyMapView mapView, Context ctx,
			Handler handler) {
		this.handler = handler;
		this.mapView = mapView;
		farmerIcon = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.farmers_loaction);
		agencyIcon = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.agency_location);
	}

	public void setCustomers(List<CustomerInfo> list) {
		customers = list;

		refreshMarkers();
	}

	public void refreshMarkers() {
		// A null list leaves the map as it is and sends no message.
		if (customers != null) {
			if (annotations != null) {
				for (MapAnnotation annotation : annotations) {
					mapView.getMapRenderer().removeAnnotation(annotation);
				}

				annotations.clear();
			}

			int top = 0;
			int bottom = 0;
			int left = 0;
			int right = 0;
			// count is the full list size, including customers skipped below, and it is the value
			// fitMapArea checks.
			int count = customers.size();

			Vector2D farmerAnchor = new Vector2D(0.5f, 0.82f);
			Vector2D agencyAnchor = new Vector2D(0.5f,1.2f);
			
			for (int i = 0; i < count; i++) {
				CustomerInfo customer = customers.get(i);
				// A latitude of exactly zero gets no marker. The index i still advances, so the i
				// passed to MapAnnotation stays the customer's list position.
				if (customer.getLatitude() == 0.0) {
					continue;
				}
				// Degrees are scaled by 100000 and truncated, so longitude 113.5 and latitude 23.1
				// become (11350000, 2310000).
				Point point = new Point(
						(int) (customer.getLongitude() * 100000.0),
						(int) (customer.getLatitude() * 100000.0));

				MapAnnotation annotation = null;
				if (customer.getType().equals("dis")) {
					annotation = new MapAnnotation(2, point, i, farmerAnchor, agencyIcon);
					annotation.setIconText(customer.getName(), Color.RED,agencyAnchor);
					annotation.setTitle("经销商:" + customer.getName() + "  资金:" + customer.getFundAbility()+ "  " + customer.getUniqueSale());
					annotation.setSubtitle("养殖户:" + customer.getFarmerCount()+ "  母猪:" + customer.getSowAmount() + "  育肥猪:" + customer.getFatAmount());
				} else { // every other customer is drawn as a farmer, as CustomerChartHandler counts it
					String status = "";
					if (customer.getCustomerStatus().equals("aah_workplan_createfarmer_customerstatus_cy")) {
						status = "使用中";
					} else if (customer.getCustomerStatus().equals("aah_workplan_createfarmer_customerstatus_qz")) {
						status = "潜在";
					} else if (customer.getCustomerStatus().equals("aah_workplan_createfarmer_customerstatus_ty")) {
						status = "已停用";
					}
					
					annotation = new MapAnnotation(2, point, i, farmerAnchor, farmerIcon);
					annotation.setIconText(customer.getName(), Color.GREEN,agencyAnchor);
					annotation.setTitle("养殖户:" + customer.getName()+ "  客户状态:" + status);
					annotation.setSubtitle("母    猪:" + customer.getSowAmount() + "  育肥猪:" + customer.getFatAmount());
				}

				annotation.setClickable(true);
				annotation.setSelected(true);
				annotation.setCustomer(customer);
				mapView.getMapRenderer().addAnnotation(annotation);
				annotations.add(annotation);

				Point annoPoint = annotation.getPosition();
				// top and left start at 0, meaning unset, so the first annotation seeds them and
				// later ones keep the minimum. bottom and right start at 0 and keep the maximum.
				top = top == 0 ? annoPoint.y : Math.min(top, annoPoint.y);
				left = left == 0 ? annoPoint.x : Math.min(left, annoPoint.x);
				bottom = Math.max(bottom, annoPoint.y);
				right = Math.max(right, annoPoint.x);
			}

			fitMapArea(top, bottom, left, right, count);

			handler.sendEmptyMessage(291);
		}
	}

	public void release() {
	}

	/**
	 * Nothing is fitted for an empty list. The rectangle's top receives the largest y and its
	 * bottom the smallest.
	 */
	private void fitMapArea(int top, int bottom, int left, int right, int count) {
		if (count != 0) {
			Rect rect = new Rect();
			rect.left = left;
			rect.right = right;
			rect.top = bottom;
			rect.bottom = top;
			mapView.getMapRenderer().fitWorldArea(rect);
		}
	}
}
