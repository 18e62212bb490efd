/*
 * Dialog button listener that deletes the app's private data directory under /data/data, then ends
 * the process.
 */
package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;
import com.talnodex.util.DensityUtil;

/**
 * 清除应用数据并退出的Dialog
 *
 */
class CheckExitDialogListener implements DialogButtonListener {

	final CheckActivity activity;

	CheckExitDialogListener(CheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogBottonButtonClick() {
	    DensityUtil.deleteFile("/data/data/"+activity.getPackageName());
		// System.exit(0) ends the whole process at once, so it must come after the delete.
		System.exit(0);
	}

}
