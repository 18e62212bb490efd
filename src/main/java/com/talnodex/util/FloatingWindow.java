/*
 * Shows one View at a time as an overlay through the WindowManager and removes it again; hide acts
 * only on the View that show received last.
 */
package com.talnodex.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class FloatingWindow {
	private WindowManager windowManager;

	// 当前正在显示的View
	private View view;

	private Context context;

	public FloatingWindow(Context context) {
		// Keeps the application context, not the caller's, so no Activity is held by this object.
		this.context = context.getApplicationContext();
		if (windowManager == null) {
			windowManager = (WindowManager) this.context
					.getSystemService(Context.WINDOW_SERVICE);
		}
	}

	/**
	 * 显示View
	 * 
	 * @param v
	 *            View
	 * @param lp
	 *            WindowManager.LayoutParams
	 */
	public void show(View v, WindowManager.LayoutParams lp) {
		this.view = v;
		// Without layout params, the view is centred, fills the screen and is added as a
		// transparent system-alert window.
		if (lp == null) {
			lp = new WindowManager.LayoutParams();
			lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			lp.gravity = Gravity.CENTER;
			lp.x = 0;
			lp.y = 0;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			lp.format = PixelFormat.TRANSPARENT;
		}

		// Adding only while the view has no parent makes a repeated show of an attached view do
		// nothing. Showing a different view replaces the stored one, so call hide for the old view
		// first.
		if (windowManager != null && this.view != null
				&& this.view.getParent() == null) {
			windowManager.addView(v, lp);
		}

	}

	/**
	 * 隐藏View
	 */
	public void hide() {
		if (windowManager != null && view != null && view.getParent() != null) {
			windowManager.removeView(view);
		}

	}

}
