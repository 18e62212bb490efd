/*
 * Orders points by ascending distance.
 */
package com.talnodex.customer;

import com.talnodex.dao.PointInfo;

import java.util.Comparator;

class PoiDistanceComparator implements Comparator {
	final NearbyPoiSearcher owner;

	PoiDistanceComparator(final NearbyPoiSearcher owner) {
		this.owner = owner;
	}

	@Override
	public int compare(final Object first, final Object second) {
		return compareDistance((PointInfo) first, (PointInfo) second);
	}

	public int compareDistance(final PointInfo first,
			final PointInfo second) {
		if (first.getDistance() != second.getDistance())
			return (int) (first.getDistance() - second
					.getDistance());
		return 0;
	}
}
