package com.talnodex.userdefined.upgrade;

/** 在线程池中执行下载 */
class DownloadRunnable implements Runnable {
    final UpgradeDownloadThread thread;

    DownloadRunnable(UpgradeDownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.download();
    }
}
