package com.easemob.chatuidemo.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示大图: extra uri (a local file) or remotepath (loaded through the image loader); a tap closes it.
 */
public class ShowBigImage extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(this);
        setContentView(image);
        Uri uri = getIntent().getParcelableExtra("uri");
        String remotePath = getIntent().getStringExtra("remotepath");
        if (uri != null) {
            image.setImageURI(uri);
        } else if (remotePath != null) {
            ImageLoader.getInstance().displayImage(remotePath, image);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
