package com.talnodex.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;

/**
 * Opens detail screens from history lists that hold no screen of their own: a visit record opens
 * its visit card, an issue record shows its place on the map. Started from the application
 * context, so each intent runs in a new task.
 */
public class ActivityJump {

	/**
	 * A visit record: the visit card (customer variant) for the record's code.
	 */
	public static void jumpVisitDetail2(String address, String code, long id) {
		Context context = SOSApplication.getInstance();
		Intent intent = new Intent(context, IMWorkNewCardDetialActivity.class);
		intent.putExtra("intent_show_customer_detail", true);
		intent.putExtra("intent_visit_code", code);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IMWorkNewCardDetialActivity.pendingEvent = null;
		context.startActivity(intent);
	}

	/**
	 * An issue record: its position on the map. Records without coordinates open nothing.
	 */
	public static void jumpReportDetail3(String code, long id, String longitude, String latitude) {
		if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
			return;
		}
		Context context = SOSApplication.getInstance();
		Intent intent = new Intent(context, MapLocationActivity.class);
		intent.putExtra("latitude", Double.parseDouble(latitude));
		intent.putExtra("longitude", Double.parseDouble(longitude));
		intent.putExtra("address", "");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
