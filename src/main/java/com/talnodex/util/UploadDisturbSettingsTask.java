/*
 * Uploads only the do-not-disturb pair as a one-item list, at background thread priority, through
 * SettingsSync.uploadSettings.
 */
package com.talnodex.util;

import android.os.Process;

import com.talnodex.entity.TypeValuePair;

import java.util.ArrayList;
import java.util.List;

final class UploadDisturbSettingsTask implements Runnable {
	public void run() {
		Process.setThreadPriority(10);

		List<TypeValuePair> settings = new ArrayList<TypeValuePair>();

		TypeValuePair disturb = SettingsSync.buildDisturbEntry();

		settings.add(disturb);

		SettingsSync.uploadSettings(settings);
	}
}
