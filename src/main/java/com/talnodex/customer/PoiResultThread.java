/*
 * Converts the current page of POI hits into points on the owner's results. Then it either issues
 * the next category or, after the last, filters and sorts and reports message 10009, even when the
 * list is empty.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.dao.PointInfo;
import com.mapbar.poiquery.PoiFavoriteInfo;

class PoiResultThread extends Thread {
	final NearbyPoiSearcher owner;

	PoiResultThread(final NearbyPoiSearcher owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// With no results the page loop is skipped, but the next category is still issued.
		if (this.owner.poiQuery.getResultNumber() != 0) {
			int i = this.owner.poiQuery.getCurrentPageFirstResultIndex();
			int j = this.owner.poiQuery.getCurrentPageLastResultIndex();
			for (; i <= j; i++) {
				PoiFavoriteInfo favoriteInfo = this.owner.poiQuery
						.getResultAsPoiFavoriteInfo(i);
				if (favoriteInfo != null) {
					PointInfo pointInfo = new PointInfo();
					pointInfo.setPoiName(favoriteInfo.fav.name);
					String regionName = this.owner
							.getRegionName(favoriteInfo.fav.pos);
					// An empty region name is contained in any address, leaving the address
					// unchanged.
					if (favoriteInfo.fav.address.contains(regionName))
						pointInfo
								.setAddress(favoriteInfo.fav.address);
					else
						pointInfo.setAddress(regionName
								+ favoriteInfo.fav.address);
					pointInfo
							.setDistance(favoriteInfo.distance);
					// Positions are stored scaled by 100000, so x 11639750 becomes 116.3975.
					pointInfo
							.setLongitude(favoriteInfo.fav.pos.x / 100000.0F);
					pointInfo
							.setLatitude(favoriteInfo.fav.pos.y / 100000.0F);
					this.owner.results.add(pointInfo);
				}
			}
		}
		if (this.owner.categoryIndex >= NearbyPoiSearcher.CATEGORY_NAMES.length) {
			this.owner.filterAndSortResults();
			Message message = new Message();
			message.obj = this.owner.results;
			message.what = 10009;
			if (this.owner.listener != null)
				this.owner.listener.onResult(message);
		} else {
			this.owner.queryCategory(this.owner.location);
		}
	}
}
