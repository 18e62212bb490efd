/*
 * Passes validity check results to the LoginService. A failure hands its message to
 * onValidateFail, and success calls onValidateSuccess without the message. Request failures are
 * ignored.
 */
package com.talnodex.service;

import com.talnodex.userdefined.validity.ValidityCallback;

class ValidateCallback implements ValidityCallback {
	final LoginService service;

	ValidateCallback(LoginService service) {
		this.service = service;
	}

	@Override
	public void onValidateFailed(String message) {
		service.onValidateFail(message);
	}

	@Override
	public void onValidateSuccess(String message) {
		service.onValidateSuccess();
	}

	@Override
	public void onRequestFailed(int errorCode, String errorMessage, Throwable error) {

	}
}
