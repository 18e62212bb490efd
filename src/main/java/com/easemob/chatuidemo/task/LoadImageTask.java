package com.easemob.chatuidemo.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.utils.ImageCache;

import java.io.File;

/**
 * 加载聊天图片缩略图: params thumbnailPath, localFullSizePath, remotePath, chatType, imageView,
 * activity, message, dpi. The thumbnail comes from its own file or, failing that, from the full
 * image; it goes into the cache and the view, whose click opens the big image.
 */
public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {
    private ImageView iv = null;
    String localFullSizePath = null;
    String thumbnailPath = null;
    String remotePath = null;
    EMMessage message = null;
    Activity activity;

    @Override
    protected Bitmap doInBackground(Object... args) {
        thumbnailPath = (String) args[0];
        localFullSizePath = (String) args[1];
        remotePath = (String) args[2];
        iv = (ImageView) args[4];
        activity = (Activity) args[5];
        message = (EMMessage) args[6];
        String path = thumbnailPath != null && new File(thumbnailPath).exists() ? thumbnailPath : localFullSizePath;
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= 160 && options.outHeight / (sample * 2) >= 160) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onPostExecute(Bitmap image) {
        if (image == null) {
            return;
        }
        iv.setImageBitmap(image);
        if (thumbnailPath != null) {
            ImageCache.getInstance().put(thumbnailPath, image);
        }
        iv.setClickable(true);
        iv.setOnClickListener(new BigImageClickListener(activity, localFullSizePath, remotePath));
    }
}
