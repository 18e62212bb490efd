package com.talnodex.customer.view;

class CustomerProgressCancelListener implements
		com.talnodex.exreport.widget.DialogCancelListener {
	final CustomerActivity activity;

	CustomerProgressCancelListener(CustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		// Cancelling the dialog releases (cancels) customerSource when one exists.
		if (activity.customerSource != null) {
			activity.customerSource.release();
		}
	}
}
