/*
 * Shows the visit summary as a table. onCreateView binds CHTableView to rowList, pairing seven
 * column keys with seven view ids; loadReport clears and refills that same rowList object from the
 * MAIN entries and then calls refresh. onCreateView must run before loadReport, because loadReport
 * uses rowList and tableView, which are both set there.
 */
package com.talnodex.report.module.visit;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.exreport.dao.QueryParams;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.module.ReportSift;
import com.talnodex.util.ColorAndRatioUtils;
import com.talnodex.widget.WatermarkDrawable;
import com.talnodex.widget.excelView.CHTableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NickName("客户拜访统计表")
public class VisitSumFormFragment extends BaseReportFragment {

	private ArrayList<QueryParams> dataList;

	private CHTableView tableView;

	private List<Map<String, String>> rowList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.visitsum_form, container, false);

		tableView = (CHTableView) v.findViewById(R.id.myTable);

		// The keys title and c_1 to c_6 pair by position with the seven view ids that follow.
		rowList = new ArrayList<Map<String, String>>();
		tableView
				.bindData(
						R.layout.table_title,
						R.layout.table_row_item,
						rowList,
						new String[] { "title", "c_1", "c_2", "c_3", "c_4",
								"c_5", "c_6" },
						new int[] { R.id.item_title, R.id.item_data1,
								R.id.item_data2, R.id.item_data3,
								R.id.item_data4, R.id.item_data5,
								R.id.item_data6 });

		v.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
		return v;
	}

	@Override
	public void loadReport(HashMap<String, Object> dataMap, ReportSift sift) {
		@SuppressWarnings("unchecked")
		ArrayList<QueryParams> dataListTemp = (ArrayList<QueryParams>) dataMap
				.get("MAIN");// 表格
		// A null MAIN leaves the previous rows on screen; a non-null list replaces all rows.
		if (dataListTemp != null) {
			dataList = dataListTemp;
			rowList.clear();

			QueryParams dataTemp = null;
			for (int i = 0; i < dataList.size(); i++) {
				dataTemp = dataList.get(i);

				Map<String, String> rowMap = new HashMap<String, String>();
				// Type "0" rows and the 合计 row get pageIndex appended in parentheses, e.g. start
				// time X with page index 5 gives X(5); getType and getStartTime must both be
				// non-null here.
				if (dataTemp.getType().equals("0")
						|| dataTemp.getStartTime().equals("合计")) {
					rowMap.put("title", dataTemp.getStartTime() + "("
							+ dataTemp.getPageIndex() + ")");
				} else {
					rowMap.put("title", dataTemp.getStartTime());
				}
				// Columns 1 to 5 pass through dashToZero, while column 6 is built from the source
				// value converted to a float and formatted as a percent.
				rowMap.put("c_1",
						ColorAndRatioUtils.dashToZero(dataTemp.getEndTime()));
				rowMap.put("c_2",
						ColorAndRatioUtils.dashToZero(dataTemp.getDeptCode()));
				rowMap.put("c_3",
						ColorAndRatioUtils.dashToZero(dataTemp.getUserCode()));
				rowMap.put("c_4",
						ColorAndRatioUtils.dashToZero(dataTemp.getSortField()));
				rowMap.put("c_5",
						ColorAndRatioUtils.dashToZero(dataTemp.getSortOrder()));
				float percent = ColorAndRatioUtils.parseFloatOrZero(dataTemp
						.getSource());
				rowMap.put("c_6", ColorAndRatioUtils.formatPercent(percent)
						+ "");
				rowList.add(rowMap);
			}
			// Called once after all rows are built, not once per row.
			tableView.refresh();
		}
	}
}
