/*
 * Removes the activity's bottom bar from the layout once an animation ends; start and repeat
 * events are ignored.
 */
package com.talnodex.camera;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEndListener implements Animation.AnimationListener {

	final CameraActivity activity;
	
	HideOnAnimationEndListener(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onAnimationStart(Animation animation) {
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the bar stops taking up space.
		activity.bottomBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
