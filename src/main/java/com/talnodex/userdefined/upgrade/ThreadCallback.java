package com.talnodex.userdefined.upgrade;

/**
 * 下载线程回调：下载结束时的状态（1 成功，401 失败）
 */
public interface ThreadCallback {

	void threadCallbacksetState(int state);
}
