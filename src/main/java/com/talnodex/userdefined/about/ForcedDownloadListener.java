/*
 * Dialog button listener that sets UpgradeService's static forced-download flag, starts the
 * activity's upgrade download and logs the click.
 */
package com.talnodex.userdefined.about;

import com.talnodex.exreport.widget.DialogButtonListener;
import com.talnodex.log.Logger;
import com.talnodex.userdefined.upgrade.UpgradeService;

class ForcedDownloadListener implements DialogButtonListener {
    final AboutActivity activity;

    ForcedDownloadListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }
    public void onDialogBottonButtonClick() {
        // The static flag is set before the download starts, so it is already true when
        // startUpgradeDownload runs.
        UpgradeService.isForcedDownlaod = true;
        activity.startUpgradeDownload();
        Logger.info("AboutActivity", "2G\u4E0B\u8F7D\u66F4\u65B0\uFF0C$$$$");
    }
}
