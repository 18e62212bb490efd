/*
 * Runnable that calls the given downloader's download on the executing thread.
 */
package com.talnodex.im;

class DownloadTask implements Runnable {
    final ImDownloader downloader;

    DownloadTask(ImDownloader downloader) {
        this.downloader = downloader;
    }

    public void run() {
        downloader.download();
    }
}
