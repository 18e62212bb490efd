/*
 * Callback for validation outcomes: transport failure, rejection with desc, or success.
 */
package com.talnodex.userdefined.validity;

public abstract interface ValidityCallback
{
  public abstract void onRequestFailed(int statusCode, String errorResponse, Throwable e);

  public abstract void onValidateFailed(String error);

  public abstract void onValidateSuccess(String message);
}
