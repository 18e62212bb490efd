/*
 * The stacked chart's animation loop: message 0 adds animStep to MyThreeView's animProgress,
 * requests a redraw and reposts after animDelay ms. Below 100 it reposts; at 100 or more it clears
 * animating.
 */
package com.talnodex.customwidget.chartview;

import android.os.Handler;
import android.os.Message;

class ThreeViewHandler extends Handler {

	final MyThreeView threeView;

	ThreeViewHandler(MyThreeView threeView) {
		this.threeView = threeView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			/* 进度叠加，如果没结束就绘制当前进度的效果 */
			threeView.animProgress += threeView.animStep;
			threeView.postInvalidate();
			if (threeView.animProgress < 100) {
				threeView.animHandler.sendEmptyMessageDelayed(0, threeView.animDelay);
			} else {
				/* 否则就不再发送了，说明动画执行已完成 */
				threeView.animating = false;
			}
			break;
		}
	}

}
