/*
 * Base for report fragments that take the ReportSift from their host activity and hide themselves
 * with a delayed completion callback. hideWithDelay lets the subclass add to the transaction
 * through prepareHide, hides and commits, then about 600 ms later ReportFragmentHandler calls
 * onHideFinished unless destroyed is set.
 */
package com.talnodex.report.module;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.talnodex.report.ReportBaseActivity;

public abstract class ReportLocationBaseFragment extends Fragment {

	public ReportBaseActivity activity;
	public ReportSift sift;
	boolean destroyed;
	private ReportFragmentHandler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new ReportFragmentHandler(this);
		activity = (ReportBaseActivity) getActivity();
		// The host activity must be a ReportBaseActivity, or this cast throws.
		sift = activity.getSift();
	}

	@Override
	public void onResume() {
		// Cleared on resume so a fragment shown again after onDetach or onDestroy receives the
		// hide callback once more.
		destroyed = false;
		super.onResume();
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		destroyed = true;
		super.onDetach();
	}

	/**
	 * 执行隐藏
	 *
	 */
	public void hideWithDelay() {
		FragmentTransaction fragmentTransaction = getActivity()
				.getFragmentManager().beginTransaction();
		prepareHide(fragmentTransaction);
		fragmentTransaction.hide(this);
		// Commits even after the activity has saved its state, in which case this hide is not kept
		// if that state is restored.
		fragmentTransaction.commitAllowingStateLoss();
		// 延迟后通知隐藏完成
		handler.sendEmptyMessageDelayed(0, 600);
	}

	/**
	 * 在commit之前做的操作
	 *
	 * @param fragmentTransaction
	 */
	public abstract void prepareHide(FragmentTransaction fragmentTransaction);

	/**
	 * 隐藏完成
	 */
	public abstract void onHideFinished();
}
