/*
 * Handles the filter popup's confirm button on the customer map. It checks the checkboxes in a
 * fixed order, showing a prompt and stopping at the first missing choice. It then queries the
 * matching customers, posts them to the activity's data handler under code 564 and closes the
 * popup. Dealer and farmer results come from separate queries and are appended in that order.
 */
package com.talnodex.chart;

import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class CustomerFilterClickListener implements android.view.View.OnClickListener {
	final LocationCustomerActivity activity;

	CustomerFilterClickListener(LocationCustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Filtering is refused until the activity's loaded flag is set.
		if (!activity.loaded) {
			activity.showAlertDialog("温馨提示", "正在加载地图,请稍候", "确定",
					new MapLoadingDialogCallback(this), null, null);
		} else {
			// A status and a mode are required only when dealers are selected; the farmer status
			// boxes are not checked here.
			if (activity.dealersCheckBox.isChecked()) {
				if (!activity.cooperateCheckBox.isChecked()
						&& !activity.potentialCheckBox.isChecked()
						&& !activity.stopCheckBox.isChecked()) {
					activity.showAlertDialog("温馨提示", "请选择合作状态", "确定", new StatusRequiredDialogCallback(this), null, null);
					return;
				}
				if (!activity.franchiseCheckBox.isChecked()
						&& !activity.unfranchiseCheckBox.isChecked()) {
					activity.showAlertDialog("温馨提示", "请选择经营模式", "确定", new ModeRequiredDialogCallback(this), null, null);
					return;
				}
			}
			if (!activity.dealersCheckBox.isChecked()
					&& !activity.famersCheckBox.isChecked()) {
				activity.showAlertDialog("温馨提示", "请选择筛选条件", "确定", new FilterRequiredDialogCallback(this), null, null);
			} else {
				// The loader is released and the filter state saved before any query runs.
				activity.dataLoader.release();
				activity.saveLimitState();

				String condition = "";
				String mode = "";
				List<CustomerInfo> customers = new ArrayList<CustomerInfo>();
				
				// When every limit is checked, the whole table is loaded with no type or status
				// condition.
				if (activity.isAllLimitsChecked()) {
					customers = new CustomerDao(activity.getApplicationContext())
							.queryAllCustomers();
				} else {
					if (activity.dealersCheckBox.isChecked()) {
						if (activity.cooperateCheckBox.isChecked()) {
							// Every value after the first gets a leading comma, so if the first
							// box is unchecked the list starts with a comma. That comma is
							// stripped below; for example, only potential and stop checked gives
							// ",'…hzz','…tzhz'", which becomes "'…hzz','…tzhz'".
							condition += "'aah_workplan_createdis_customer_status_qz'";
						}
						if (activity.potentialCheckBox.isChecked()) {
							condition += ",'aah_workplan_createdis_customer_status_hzz'";
						}
						if (activity.stopCheckBox.isChecked()) {
							condition += ",'aah_workplan_createdis_customer_status_tzhz'";
						}
						if (condition.startsWith(",")) {
							condition = condition.substring(1);
						}

						if (activity.franchiseCheckBox.isChecked()) {
							mode += "'aah_cooperation_type_1'";
						}
						if (activity.unfranchiseCheckBox.isChecked()) {
							mode += ",'aah_cooperation_type_2'";
						}
						if (mode.startsWith(",")) {
							mode = mode.substring(1);
						}

						// This copy of the SQL is only printed; the query below builds the same
						// string again.
						String sql = "select * from v30_md_customer where type='dis' and  customerStatus in("
								+ condition + ") and isUniqueSale in (" + mode
								+ ")";
						System.out.println(sql);

						customers.addAll(new CustomerDao(activity
								.getApplicationContext())
								.queryBySql("select * from v30_md_customer where type='dis' and  customerStatus in("
										+ condition
										+ ") and isUniqueSale in ("
										+ mode
										+ ")"));
					}

					if (activity.famersCheckBox.isChecked()) {
						// condition is reset so the dealer statuses do not carry into the farmer
						// query.
						condition = "";
						if (activity.famersPotentialCheckBox.isChecked()) {
							condition += "'aah_workplan_createfarmer_customerstatus_qz'";
						}
						if (activity.famersStopCheckBox.isChecked()) {
							condition += ",'aah_workplan_createfarmer_customerstatus_ty'";
						}
						if (activity.usingCheckBox.isChecked()) {
							condition += ",'aah_workplan_createfarmer_customerstatus_cy'";
						}
						if (condition.startsWith(",")) {
							condition = condition.substring(1);
						}

						customers.addAll(new CustomerDao(activity
								.getApplicationContext())
								.queryBySql("select * from v30_md_customer where type='cus' and  customerStatus in("
										+ condition + ")"));
					}
				}
				activity.limitTextView.setText(activity.buildLimitSummary());

				// Results go through the handler rather than straight to the views, so the
				// counters are updated by the same code as the initial load.
				android.os.Message msg = activity.dataHandler.obtainMessage();
				msg.what = 564;
				msg.obj = customers;

				activity.dataHandler.sendMessage(msg);
				activity.limitPopup.dismiss();
			}
		}
	}
}
