package com.talnodex.customer.view;

class CustomerMessageDialogListener implements
		com.talnodex.exreport.widget.DialogButtonListener {
	final CustomerActivity activity;

	CustomerMessageDialogListener(CustomerActivity activity) {
		this.activity = activity;
	}

	/**
	 * A bottom button click does nothing here.
	 */
	@Override
	public void onDialogBottonButtonClick() {
	}

}
