package com.talnodex.camera;

import com.talnodex.exreport.widget.DialogButtonListener;

class RetakeDialogListener implements DialogButtonListener {
	final CameraActivity activity;

	RetakeDialogListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogBottonButtonClick() {
		activity.retake();
	}
}
