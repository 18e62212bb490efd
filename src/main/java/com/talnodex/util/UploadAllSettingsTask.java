/*
 * Uploads the report, do-not-disturb and type 3 pairs, in that order, in one request. It first
 * lowers its thread to priority 10, Android's THREAD_PRIORITY_BACKGROUND.
 */
package com.talnodex.util;

import android.os.Process;

import com.talnodex.entity.TypeValuePair;

import java.util.ArrayList;
import java.util.List;

final class UploadAllSettingsTask implements Runnable {
	public void run() {
		Process.setThreadPriority(10);

		List<TypeValuePair> settings = new ArrayList<TypeValuePair>();

		TypeValuePair report = SettingsSync.buildReportEntry();
		TypeValuePair disturb = SettingsSync.buildDisturbEntry();
		TypeValuePair jsonTheeGTypeValuePair = SettingsSync.build3gEntry();

		settings.add(report);
		settings.add(disturb);
		settings.add(jsonTheeGTypeValuePair);

		SettingsSync.uploadSettings(settings);
	}
}
