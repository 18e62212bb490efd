package com.talnodex.userdefined.upgrade;

/**
 * 升级下载回调：进度（0~1）与升级状态
 */
public interface StateCallback {

	void onUpgradeProgress(float percent);

	void onUpgradeStateChanged(int upgradeState);
}
