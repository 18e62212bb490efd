/*
 * Runs the quick operation behind a grid cell. It logs the model's tracking name when there is
 * one, opens plugins through PluginManager by modules id and other models through
 * QuickOperationLoadPZ, and then finishes the grid activity.
 */
package com.talnodex.activity;

import android.text.TextUtils;
import android.view.View;

import com.talnodex.dao.QuickOperationLoadPZ;
import com.talnodex.dao.QuickOperationModel;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.plugin.PluginManager;

class QuickOperationItemClickListener implements View.OnClickListener {
	final QuickOperationGridAdapter adapter;

	final QuickOperationModel model;

	QuickOperationItemClickListener(QuickOperationGridAdapter adapter,
			QuickOperationModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(model.getUserTrackName())) {
			UserTrackLogger.logButtonClick(model.getUserTrackName());
		}
		if (model.isPlugin()) {
			// The modules id is parsed with Integer.valueOf, so a non-numeric id throws
			// NumberFormatException before the activity finishes.
			PluginManager.openPlugin(adapter.activity,
					Integer.valueOf(model.getModulesId()), true);
		} else {
			QuickOperationLoadPZ.onClickPZ(adapter.activity, model);
		}
		adapter.activity.finish();
	}
}
