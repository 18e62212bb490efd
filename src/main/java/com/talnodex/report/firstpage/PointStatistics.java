/*
 * Holds the raw point lists for the point card and derives what it shows: bars from today's grey
 * points, red, blue and grey counts from the location report, and a per-capita grey value from the
 * first summary row. Counts are computed on the first getRedCount after a new location report, or
 * by refresh, so getBlueCount and getGreyCount give old or zero values if read before either.
 */
package com.talnodex.report.firstpage;

import android.content.Context;

import com.talnodex.dao.GrayPoint;
import com.talnodex.dao.SummaryTable;
import com.talnodex.exreport.dao.LocationInfo;
import com.talnodex.sync.SyncDbTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PointStatistics {
	private List<LocationInfo> locations;
	private List<GrayPoint> grayPoints;
	private List<SummaryTable> summaryTables;
	private Context context;

	/**
	 * Cleared only when a new location report is set; the other setters do not trigger a recount.
	 */
	private boolean statsComputed;
	private int redCount;
	private int blueCount;
	private int greyCount;
	private boolean noData = false;
	private boolean expanded;

	public PointStatistics(Context context) {
		this.context = context;
	}

	public void setLocationReport(List<LocationInfo> locations) {
		this.statsComputed = false;
		this.locations = locations;
	}

	public void setLocationToday(List<GrayPoint> grayPoints) {
		this.grayPoints = grayPoints;
	}

	public void setLocationStats(List<SummaryTable> summaryTables) {
		this.summaryTables = summaryTables;
	}

	public List<RankEntry> buildChartItems() {
		List<RankEntry> items = new ArrayList<RankEntry>();
		if (grayPoints != null) {
			float value;
			String label;
			String name;
			for (GrayPoint gp : grayPoints) {
				name = gp.getName();
				// Names of five or more characters are cut to three plus "..", e.g. "Northwest"
				// becomes "Nor..".
				label = name != null && name.length() >= 5 ? name.substring(0, 3)
						+ ".." : name;
				// "---" or noData gives 0; any other text goes through Float.parseFloat, which
				// throws on non-numeric text.
				value = !noData && !gp.getGrayPoint().equals("---") ? Float
						.parseFloat(gp.getGrayPoint()) : 0f;
				items.add(new RankEntry(label, value));
			}
		}
		return items;
	}

	public int getRedCount() {
		if (!statsComputed) {
			countLocations(locations);
			statsComputed = true;
		}

		return redCount;
	}

	public int getBlueCount() {
		return blueCount;
	}
	
	public int getGreyCount() {
		return greyCount;
	}

	public String getGreyPerCapita() {
		String greyPerCapita = "---";
		// The assignment inside the condition takes the first row's gray point; a null value, no
		// rows or noData all give "---".
		if (!noData && summaryTables != null && summaryTables.size() != 0
				&& (greyPerCapita = summaryTables.get(0).getGrayPoint()) == null)
			greyPerCapita = "---";

		return greyPerCapita;
	}

	private void countLocations(List<LocationInfo> locations) {
		 redCount = greyCount = blueCount = 0;

		if (locations != null) {
			for (int i = 0; i < locations.size(); i++) {
				// status "1" counts as blue, "2" as grey, anything else as red
				if ("1".equals(locations.get(i)
						.getStatus())) {
					blueCount++;
				} else if ("2".equals(locations
						.get(i).getStatus())) {
					greyCount++;
				} else {
					redCount++;
				}
			}
		}

		// When there are more grey points than location entries, the surplus counts as grey, e.g.
		// 10 grey points against 7 locations of which 2 are grey gives 5.
		if (this.locations != null && grayPoints != null) {
			int numOfGrayPoint = grayPoints.size();
			int numOfTrack = this.locations.size();
			if (numOfGrayPoint > numOfTrack)
				greyCount = (numOfGrayPoint - numOfTrack) + greyCount;
		}
	}

	public void syncTodayPoints() {
		Calendar begin = Calendar.getInstance();
		begin.setTime(new Date());
		begin.getTimeInMillis();
		new SyncDbTools(context)
				.getLastUpdateTime("ixnofen_today_point_tb");
	}

	public void setNoData(boolean b) {
		this.noData = b;
	}

	/**
	 * Whether the card shows its details opened; kept for the card, the counts do not depend on it.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Counts the red, blue and grey points again from the lists set last.
	 */
	public void refresh() {
		countLocations(locations);
		statsComputed = true;
	}

}
