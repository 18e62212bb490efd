/*
 * Shows four guide images in a ViewPager with register and login buttons. xUtils injects the
 * layout, views and click handlers, and a page-change listener follows the swipes. Register opens
 * GetVerifyCodeActivity and login brings AboutActivity forward.
 */
package com.talnodex.userdefined.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talnodex.application.PageTracker;
import com.talnodex.management.R;
import com.talnodex.user.register.GetVerifyCodeActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

@ContentView(R.layout.about_welcome)
public class WelcomeActivity extends Activity {

	@ViewInject(R.id.welcome_login)
	private Button welcomeBtn;

	@ViewInject(R.id.guidePages)
	private ViewPager viewPager;

	@ViewInject(R.id.ll_welcome_bottom)
	LinearLayout layoutBottom;

	ArrayList<String> imgs;

	@OnClick(R.id.register)
	public void registerButtonClick(View v) {
		Intent intent = new Intent(this, GetVerifyCodeActivity.class);
		intent.putExtra("SKIP_ACTIVITY_FLAG", 0);
		startActivity(intent);
	}

	@OnClick(R.id.welcome_login)
	public void loginButtonClick(View v) {
		Intent intent = new Intent(WelcomeActivity.this, AboutActivity.class);
		// CLEAR_TOP removes any activities above an existing AboutActivity in the task before it
		// is shown.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private ViewPager.OnPageChangeListener mPageChangeListener = new WelcomePageChangeListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Title and fullscreen flags are requested before super.onCreate and injection, since a
		// window feature must be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// Sets the content view and fills the @ViewInject fields; viewPager is null until this
		// runs.
		ViewUtils.inject(this);
		// The list order is the page order given to the adapter.
		imgs = new ArrayList<String>(4);
		imgs.add("start_01.png");
		imgs.add("start_02.png");
		imgs.add("start_03.png");
		imgs.add("start_04.png");
		LayoutInflater inflater = getLayoutInflater();
		
		WelcomePagerAdapter adapter = new WelcomePagerAdapter(this, imgs, inflater);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(mPageChangeListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPagePause(this);
	}
}
