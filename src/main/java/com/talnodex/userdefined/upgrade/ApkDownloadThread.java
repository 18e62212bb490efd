/*
 * Runs on its own thread to prepare a resumable APK download: it reads the saved break-point size,
 * asks the server for the file length, then hands both to a new UpgradeDownloadThread. That thread
 * is stored on the shared UpgradeService and started. The probe connection is used only for its
 * length and is disconnected after the download thread starts.
 */
package com.talnodex.userdefined.upgrade;

import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

/**下载apk线程*/
class ApkDownloadThread extends Thread {
    final UpgradeService service;

    ApkDownloadThread(UpgradeService upgradeService) {
        this.service = upgradeService;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        long business_remoteSize = 0l;
        long local_breakPointSize = 0l;
        try {
            local_breakPointSize = UpgradeService.getBreakPointSize(service.mContext);
            URL url = new URL(service.mDownloadUrl);
            conn = (HttpURLConnection) url.openConnection();
            // getContentLength opens the connection and gives -1 when the server sends no length,
            // the same value used below for any failure.
            business_remoteSize = conn.getContentLength();
        } catch (Exception e) {
            business_remoteSize = -1l;
            e.printStackTrace();
        } finally {
            // the download is started in any case, with -1 when the remote size is unknown
            if (business_remoteSize == -1l) {
                try {
                    // Retries the length read once; when the URL could not be opened conn is still
                    // null, so this also ends as -1.
                    business_remoteSize = conn.getContentLength();
                } catch (Exception e) {
                    e.printStackTrace();
                    business_remoteSize = -1l;
                }
            }
            if (business_remoteSize == -1l) {
                Logger.warn(UpgradeService.tag, "读取升级文件长度出错");
            }
            service.mUpgradeDownloadThread = new UpgradeDownloadThread(service.mDowloadCallback, service,
                    service.mContext, service.mDownloadUrl, UpgradeService.mApkDir, ApiUrls.downloadDirName,
                    local_breakPointSize, business_remoteSize);
            service.mUpgradeDownloadThread.start();
            if(conn != null){
                conn.disconnect();
            }
        }
    }
}
