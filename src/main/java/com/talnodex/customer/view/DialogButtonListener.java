package com.talnodex.customer.view;

class DialogButtonListener implements
		com.talnodex.exreport.widget.OnDialogButtonClickListener {
	final CustomerActivity activity;

	DialogButtonListener(CustomerActivity activity) {
		this.activity = activity;
	}

	/**
	 * A bottom button click does nothing here.
	 */
	@Override
	public void onDialogBottonButtonClick() {
	}

}
