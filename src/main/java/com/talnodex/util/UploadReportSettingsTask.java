/*
 * Uploads only the type 1 report form pair as a one-item list, at background thread priority,
 * through SettingsSync.uploadSettings.
 */
package com.talnodex.util;

import android.os.Process;

import com.talnodex.entity.TypeValuePair;

import java.util.ArrayList;
import java.util.List;

final class UploadReportSettingsTask implements Runnable {
	public void run() {
		Process.setThreadPriority(10);

		List<TypeValuePair> settings = new ArrayList<TypeValuePair>();

		TypeValuePair report = SettingsSync.buildReportEntry();

		settings.add(report);

		SettingsSync.uploadSettings(settings);
	}
}
