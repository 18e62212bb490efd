package com.talnodex.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A small video player on a SurfaceView. Play mode 1 fills the view; any other mode keeps the
 * video's aspect ratio inside it. start() before the video is prepared plays it once it is.
 */
public class MyVideoView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {
    int videoWidth;
    int videoHeight;
    private int playMode;
    private Uri uri;
    private MediaPlayer player;
    private boolean prepared;
    private boolean startWhenPrepared;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;

    public MyVideoView(Context context) {
        this(context, null);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
        requestLayout();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        openVideo();
    }

    private void openVideo() {
        if (uri == null || getHolder().getSurface() == null || !getHolder().getSurface().isValid()) {
            return;
        }
        release();
        try {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnVideoSizeChangedListener(new VideoSizeChangeListener(this));
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener(errorListener);
            player.setDataSource(getContext(), uri);
            player.setDisplay(getHolder());
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        requestLayout();
        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
        if (startWhenPrepared) {
            startWhenPrepared = false;
            mp.start();
        }
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
        } else {
            startWhenPrepared = true;
        }
    }

    /**
     * Pauses playback; start() goes on from there.
     */
    public void stopVideo() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void release() {
        if (player != null) {
            try {
                player.reset();
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player = null;
        }
        prepared = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (playMode != 1 && videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }
}
