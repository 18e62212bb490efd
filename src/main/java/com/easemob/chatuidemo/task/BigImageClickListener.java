package com.easemob.chatuidemo.task;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.easemob.chatuidemo.activity.ShowBigImage;

import java.io.File;

// 点击缩略图查看大图: the local file when present, else the remote one
class BigImageClickListener implements View.OnClickListener {
    final Activity activity;
    final String localFullSizePath;
    final String remotePath;

    BigImageClickListener(Activity activity, String localFullSizePath, String remotePath) {
        this.activity = activity;
        this.localFullSizePath = localFullSizePath;
        this.remotePath = remotePath;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ShowBigImage.class);
        File file = new File(localFullSizePath);
        if (file.exists()) {
            intent.putExtra("uri", Uri.fromFile(file));
        } else {
            intent.putExtra("remotepath", remotePath);
        }
        activity.startActivity(intent);
    }
}
