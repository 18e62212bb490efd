/*
 * Turns handler messages into screen updates for the customer map activity. Codes 291 and 292 only
 * dismiss the progress indicator. Code 564 carries a customer list, which is handed to the
 * activity's data loader and used to fill four counter views and the last-sync time.
 */
package com.talnodex.chart;

import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talnodex.sync.SyncDbTools;

import java.util.HashSet;
import java.util.List;

class CustomerChartHandler extends Handler {
	final LocationCustomerActivity activity;

	CustomerChartHandler(LocationCustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 291:
			activity.dissmissProgress();
			break;
		case 292:
			activity.dissmissProgress();
			break;
		case 564:
			// CustomerLoadRunnable and CustomerFilterClickListener both post their query results
			// under this code.
			List<CustomerInfo> customers = (List<CustomerInfo>) msg.obj;
			activity.dataLoader.setCustomers(customers);

			int farmersCount = 0;
			int dealersCount = 0;
			int sowCount = 0;
			int fattenPigCount = 0;
			// Each dealer entry is replaced by the rows bound to it. A bound row that also appears
			// as a listed farmer is counted once only if CustomerInfo's equals and hashCode treat
			// the two objects as equal.
			HashSet<CustomerInfo> allCustomers = new HashSet<CustomerInfo>();

			for (CustomerInfo c : customers) {
				// A dealer adds one to the dealer count but contributes its bound rows, not
				// itself, to the herd totals. For example, two dealers with three bound rows each
				// plus one farmer give dealers 2, farmers 1, and sow and pig totals over up to
				// seven rows.
				if (c.getType().equals("dis")) {
					List<CustomerInfo> t = new CustomerDao(
							activity.getApplicationContext())
							.queryBySql("select * from v30_md_customer where disCode="
									+ DatabaseUtils.sqlEscapeString(String.valueOf(c.getCode())));
					for (CustomerInfo tmp : t) {
						allCustomers.add(tmp);
						 System.out.println("绑定的名称" + tmp.getName() + "肥猪"
						 + tmp.getFatAmount() + "母猪" + tmp.getSowAmount() + "\t" + c.getCode());
					}

					dealersCount++;
				} else {
					allCustomers.add(c);
					farmersCount++;
				}
			}

			for (CustomerInfo t : allCustomers) {
				 System.out.println("所有名称" + t.getName() + "肥猪" + t.getFatAmount() + "母猪" +
				 t.getSowAmount() + "\t" + t.getCode());

				sowCount += t.getSowAmount();
				fattenPigCount += t.getFatAmount();
			}

			activity.famersCountView.setText("养殖户" + farmersCount + "人");
			activity.dealersCountView.setText("经销商" + dealersCount + "人");
			activity.sowNumView.setText("母猪" + sowCount + "头");
			activity.pigNumView.setText("肥猪" + fattenPigCount + "头");

			SyncDbTools sdt = new SyncDbTools(activity.getApplicationContext());
			String lastUpdateTime = sdt.getLastUpdateTime("v30_md_customer");
			// The stored sync time is parsed as a number and passed as a Long to the activity's
			// dateFormat. An empty or null value leaves the view unchanged.
			if (!TextUtils.isEmpty(lastUpdateTime)) {
				activity.updateTimeView.setText(activity.dateFormat
						.format(Long.valueOf(lastUpdateTime)));
			}
			break;
		}
	}
}
