/*
 * Add/remove toggle for one operation in the settings list. It moves the model between the enabled
 * and disabled lists, logs the change as the tracking name prefixed with del or add, and then
 * reloads the list.
 */
package com.talnodex.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talnodex.dao.QuickOperationModel;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class QuickOperationSelectListener implements View.OnClickListener {
	final QuickOperationSettingsActivity activity;

	private final QuickOperationModel model;

	public QuickOperationSelectListener(
			QuickOperationSettingsActivity activity, QuickOperationModel model) {
		this.activity = activity;
		this.model = model;
	}

	@Override
	public void onClick(View view) {
		if (activity.enabledItems.contains(model)) {
			activity.enabledItems.remove(model);
			// Removed models are inserted at index 0 of the disabled list.
			activity.disabledItems.add(0, model);
			if (!TextUtils.isEmpty(model.getUserTrackName())) {
				UserTrackLogger.logButtonClick("del"
						+ model.getUserTrackName());
			}
		} else {
			// At most 9 operations may be enabled. With 9 already enabled, the add is refused with
			// a toast, and the lists and view stay unchanged.
			if (activity.enabledItems.size() >= 9) {
				Toast.makeText(
						activity,
						String.format("最多选择%d个快捷操作",
								9), Toast.LENGTH_LONG)
						.show();
				return;
			}
			activity.disabledItems.remove(model);
			activity.enabledItems.add(model);
			if (!TextUtils.isEmpty(model.getUserTrackName())) {
				UserTrackLogger.logButtonClick("add"
						+ model.getUserTrackName());
			}
		}
		activity.loadItems(false);
	}
}
