/*
 * Drives MyGrayView's grow-in animation: each message 0 adds animStep to animProgress, redraws,
 * and reposts after animDelay ms until progress reaches 100. Step 5 every 25 ms gives 20 frames.
 */
package com.talnodex.customwidget.chartview;

import android.os.Handler;
import android.os.Message;

class GrayViewHandler extends Handler {

	final MyGrayView grayView;

	GrayViewHandler(MyGrayView grayView) {
		this.grayView = grayView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			/* 进度叠加，如果没结束就绘制当前进度的效果 */
			grayView.animProgress += grayView.animStep;
			grayView.invalidate();
			if (grayView.animProgress < 100) {
				grayView.animHandler.sendEmptyMessageDelayed(0, grayView.animDelay);
			} else {
				/* 否则就不再发送了，说明动画执行已完成 */
				grayView.animating = false;
			}
			break;
		}
	}

}
