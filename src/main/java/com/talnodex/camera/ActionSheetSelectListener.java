/*
 * Maps the index chosen in an action sheet to a camera screen action, logging a click event before
 * each: index 0 opens the album, 1 retakes and 2 finishes the screen.
 */
package com.talnodex.camera;

import com.talnodex.exreport.widget.ActionSheetListener;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class ActionSheetSelectListener implements ActionSheetListener {

	final CameraActivity activity;

	ActionSheetSelectListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int result) {
        // Any other index falls through the switch and does nothing.
        switch(result) {
            case 0://上传图片
                UserTrackLogger.logButtonClick("sdsr");
                activity.openAlbum();
                break;
            case 1://重拍
                UserTrackLogger.logButtonClick("cp");
                activity.retake();
                break;
            case 2://关闭
                UserTrackLogger.logButtonClick("gb");
                activity.finish();
                break;
        }
	}

}
