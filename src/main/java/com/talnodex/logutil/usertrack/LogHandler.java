/*
 * Processes user-track messages on the log worker thread. MSG_LOG buffers one entry's text and
 * flushes the buffer to file once it holds 500 entries. MSG_SUCCESS ends an upload by emptying the
 * log file, clearing the uploading flag and invoking the callback. MSG_EXIT runs the delayed exit
 * check. All messages run on one looper, so they never overlap with each other or with upload
 * tasks posted to the same handler.
 */
package com.talnodex.logutil.usertrack;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talnodex.log.Logger;

import java.util.ArrayList;

/**
 * 用于处理用户行为日志的工作线程消息。
 */
class LogHandler extends Handler {

    /**
     * 用户行为记录消息
     */
    static final int MSG_LOG = 1;

    /**
     * 用户行为上传结束（成功或失败）。
     */
    static final int MSG_SUCCESS = 2;

    /**
     * 检查应用是否退出。
     */
    static final int MSG_EXIT = 3;

    public LogHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_LOG) {
            Logger.verbose("UserTrack", "" + msg.obj);
            UserTrackLogger.pendingLogs.add(msg.obj.toString());
            // The flush calls upload with finish=false, which only writes to disk. While an upload
            // is in flight the buffer keeps growing past 500 without flushing.
            if(UserTrackLogger.pendingLogs.size() >= 500 && !UserTrackLogger.uploading) {
                UserTrackLogger.upload(false,null);
            }
        } else if (msg.what == MSG_SUCCESS) {
            // An empty list with append=false truncates the file, discarding the lines just sent
            // or failed.
            UserTrackLogger.writeLogs(false, new ArrayList<String>());
            UserTrackLogger.uploading = false;
            if(msg.obj != null) {
                ((UploadCallback) msg.obj).onSuccess();
            }
        } else if (msg.what == MSG_EXIT) {
            UserTrackLogger.onAppExit();
        }
    }

}
