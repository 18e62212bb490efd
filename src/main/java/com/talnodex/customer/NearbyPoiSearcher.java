/*
 * Runs a nearby POI query for each of the five categories in turn around one point, gathering hits
 * into results. Each finished query leads to onQueryFinished or to collectResults, whose thread
 * converts the page of hits. Both issue the next category until categoryIndex reaches the end,
 * then filter and sort results and send the listener 10009 with the list. Only onQueryFinished
 * sends 10010 with the info text when nothing is left.
 */
package com.talnodex.customer;

import android.graphics.Point;
import android.os.Message;

import com.talnodex.dao.PointInfo;
import com.mapbar.mapdal.WorldManager;
import com.mapbar.poiquery.PoiQuery;
import com.mapbar.poiquery.PoiTypeManager;
import com.mapbar.poiquery.ReverseGeocoder;

import java.util.ArrayList;
import java.util.Collections;

public class NearbyPoiSearcher {
	public static final String[] CATEGORY_NAMES = { "大厦、商务楼", "黄金地标",
			"全部公共设施、服务", "家居店、建材市场", "交叉路口" };
	public MessageReceiver listener;
	private float radius;
	/**
	 * Index of the next category to query; equals the array length once the last query has been
	 * issued.
	 */
	int categoryIndex = 0;
	ArrayList<PointInfo> results = new ArrayList();

	Point location = null;

	private PointInfo selectedPoint = null;

	PoiQuery poiQuery;
	private ReverseGeocoder reverseGeocoder;

	public NearbyPoiSearcher(final PoiQuery poiQuery,
			final ReverseGeocoder reverseGeocoder) {
		this.poiQuery = poiQuery;
		this.reverseGeocoder = reverseGeocoder;
	}

	public void setSelectedPoint(final PointInfo pointInfo) {
		this.selectedPoint = pointInfo;
	}

	public void setListener(final MessageReceiver listener) {
		this.listener = listener;
	}

	public void setRadius(final float radius) {
		this.radius = radius;
	}

	// queries the next category in CATEGORY_NAMES around the point
	public void queryCategory(final Point point) {
		this.location = point;
		// Once all five categories have been issued this call does nothing. The index advances
		// even for a null point, so that category is skipped without a query.
		if (1 + this.categoryIndex <= CATEGORY_NAMES.length) {
			String categoryName = CATEGORY_NAMES[this.categoryIndex];
			this.categoryIndex = (1 + this.categoryIndex);
			int typeIndex = PoiTypeManager.getInstance().getIndexByName(categoryName);
			if (point != null)
				this.poiQuery.queryNearby(point, typeIndex, null);
		}
	}

	public void reverseGeocode(final Point point) {
		this.reverseGeocoder.start(point);
	}

	public void onQueryFinished(final String info) {
		if (this.categoryIndex >= CATEGORY_NAMES.length) {
			filterAndSortResults();
			if (this.results.size() == 0) {
				Message message = new Message();
				message.obj = info;
				message.what = 10010;
				if (this.listener != null)
					this.listener.onResult(message);
			} else {
				Message message = new Message();
				message.obj = this.results;
				message.what = 10009;
				if (this.listener != null)
					this.listener.onResult(message);
			}
		} else {
			queryCategory(this.location);
		}
	}

	public void collectResults() {
		new PoiResultThread(this).start();
	}

	/**
	 * Joins the level 1, 2 and 4 region names, skipping level 2 when it equals level 1: names "A",
	 * "A", "C" give "AC". Null levels are left out.
	 */
	public String getRegionName(final Point location) {
		String regionName = "";
		String level1Name = WorldManager.getInstance().getRegionNameByPosition(location, 1);
		String level2Name = WorldManager.getInstance().getRegionNameByPosition(location,	2);
		String level4Name = WorldManager.getInstance().getRegionNameByPosition(location,	4);
		if (level1Name != null)
			regionName = "" + level1Name;
		if ((level2Name != null) && (!level2Name.equals(level1Name)))
			regionName = regionName + level2Name;
		if (level4Name != null)
			regionName = regionName + level4Name;
		return regionName;
	}

	// puts the selected point in once, sorts by distance and drops results beyond the radius
	final void filterAndSortResults() {
		if (this.selectedPoint != null) {
			// Scans from the end and removes only the first match it finds, so earlier duplicates
			// stay.
			int i = -1 + this.results.size();
			while (true) {
				if (i < 0)
					break;
				if ((this.selectedPoint.getAddress().equals(this.results.get(i).getAddress())) && (this.selectedPoint.getPoiName().equals(this.results.get(i).getPoiName()))) {
					this.results.remove(i);
					break;
				}
				i--;
			}
			this.results.add(this.selectedPoint);
		}
		Collections.sort(this.results, new PoiDistanceComparator(this));
		// Walks backwards so each removal leaves unvisited indices unchanged; the selected point
		// is dropped too if it lies beyond the radius.
		for (int j = -1 + this.results.size();; j--) {
			if (j < 0)
				return;
			if (this.results.get(j).getDistance() <= this.radius)
				continue;
			this.results.remove(j);
		}
	}
}
