/*
 * Uploads only the type 3 pair from SettingsSync.build3gEntry as a one-item list, at background
 * thread priority.
 */
package com.talnodex.util;

import android.os.Process;

import com.talnodex.entity.TypeValuePair;

import java.util.ArrayList;
import java.util.List;

final class Upload3gSettingsTask implements Runnable {
	public void run() {
		Process.setThreadPriority(10);

		List<TypeValuePair> settings = new ArrayList<TypeValuePair>();

		TypeValuePair jsonTheeGTypeValuePair = SettingsSync.build3gEntry();

		settings.add(jsonTheeGTypeValuePair);

		SettingsSync.uploadSettings(settings);
	}
}
