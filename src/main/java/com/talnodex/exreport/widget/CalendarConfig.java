/*
 * Holds the settings for one dialog: title, message, the two button labels and their listeners, an
 * enabled flag and a cancelable flag. The settings live in a single lazily created instance, so
 * every caller reads and writes the same values. Anything set stays in place until it is
 * overwritten.
 */
package com.talnodex.exreport.widget;

public class CalendarConfig {

	private boolean enabled;

	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	private DialogButtonListener positiveListener;
	private DialogButtonListener negativeListener;
	/**
	 * Created on the first getInstance call and never replaced afterwards.
	 */
	private static CalendarConfig instance;
	/**
	 * Starts true, unlike enabled, which starts false; only setCancelable changes it.
	 */
	private boolean cancelable = true;

	private CalendarConfig() {
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPositiveText() {
		return positiveText;
	}

	public void setPositiveText(String positiveText) {
		this.positiveText = positiveText;
	}

	public String getNegativeText() {
		return negativeText;
	}

	public void setNegativeText(String negativeText) {
		this.negativeText = negativeText;
	}

	public DialogButtonListener getPositiveListener() {
		return positiveListener;
	}

	public void setPositiveListener(DialogButtonListener positiveListener) {
		this.positiveListener = positiveListener;
	}

	public DialogButtonListener getNegativeListener() {
		return negativeListener;
	}

	public void setNegativeListener(DialogButtonListener negativeListener) {
		this.negativeListener = negativeListener;
	}
	
	public void setCancelable(boolean cancelable) {
		this.cancelable=cancelable;
	}
	
	public boolean isCancelable() {
		return cancelable;
	}

	/**
	 * The first call creates the object. Every later call returns that same object, so settings
	 * made by one caller are seen by the next.
	 */
	public static CalendarConfig getInstance() {
		if (instance == null) {
			instance = new CalendarConfig();
		}
		return instance;
	}
}
