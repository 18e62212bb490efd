/*
 * Base for lightweight activities: gives subclasses a public handler, a content layout that can be
 * hidden, a static helper to start another activity, and logs a back-key press before default key
 * handling runs.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.talnodex.logutil.usertrack.UserTrackLogger;

@SuppressLint("NewApi")
public abstract class BaseLightActivity extends Activity {

	/**
	 * hideContent ignores this while it is null.
	 */
	protected LinearLayout contentLayout;

	// 公共的handler
	@SuppressLint("HandlerLeak")
	public Handler handler = new BaseLightHandler(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void hideContent() {
		if (null != contentLayout) {
			contentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏内容区
	 */
	protected void dismissContent() {
		hideContent();
	}

	/**
	 * 空实现，供子类重写
	 */
	protected void onContentHidden() {
	}

	/**
	 * Builds the Intent from activity but starts it through context; no flags are added.
	 */
	public static void forward(Context context, Activity activity,
			Class<? extends Activity> childActivity) {
		context.startActivity(new Intent(activity, childActivity));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is only logged here; super still runs its default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UserTrackLogger.logButtonClick("fh");
		}
		return super.onKeyDown(keyCode, event);
	}
}
