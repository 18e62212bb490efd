/*
 * Applies upload results posted by UploadLogCallback on the looper given at construction. Every
 * message re-enables the upload button. Codes 0, 1 and 2 show a toast and hide the progress bar,
 * while code 3 updates the bar.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class UploadLogHandler extends Handler {
    final UploadLogActivity activity;

    UploadLogHandler(UploadLogActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Enabling comes before the switch, so even a progress message or an unknown code
        // re-enables the button.
        activity.uploadButton.setEnabled(true);
        switch (msg.what) {
            case 0:
                // Codes 0 to 2 end an upload, so each hides the bar after its toast.
                Toast.makeText(activity, "没有日志需要上传", Toast.LENGTH_SHORT).show();
                activity.progressBar.setVisibility(View.INVISIBLE);
                break;
            case 1:
                Toast.makeText(activity, "上传日志成功", Toast.LENGTH_SHORT).show();
                activity.progressBar.setVisibility(View.INVISIBLE);
                break;
            case 2:
                Toast.makeText(activity, "上传日志失败", Toast.LENGTH_SHORT).show();
                activity.progressBar.setVisibility(View.INVISIBLE);
                break;
            case 3:

                activity.progressBar.setVisibility(View.VISIBLE);
                long progress[] = (long[]) msg.obj;
                activity.progressBar.setProgress((int) progress[0]);
                activity.progressBar.setMax((int) progress[1]);
                // The bar's progress as a truncated whole percent of its max; e.g. a bar at 1 of 3
                // gives 33. The value is only printed.
                int result = (int) (activity.progressBar.getProgress() / (float) activity.progressBar.getMax() * 100);
                System.out.println("--------------------result:" + result);
                System.out.println("mProgressBar.getProgress()=======" + activity.progressBar.getProgress());
                // The bar hides once its progress equals its max, so a finished upload leaves no
                // bar even before the success message arrives.
                if (activity.progressBar.getProgress() == activity.progressBar.getMax()) {
                    activity.progressBar.setVisibility(View.INVISIBLE);
                }

                break;
        }
    }
}
