package com.talnodex.customer.view;

class DialogCancelListener implements
		com.talnodex.exreport.widget.OnDialogCancelListener {
	final CustomerActivity activity;

	DialogCancelListener(CustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		// Cancelling the dialog cancels customerSource when one exists.
		if (activity.customerSource != null) {
			activity.customerSource.cancel();
		}
	}
}
