package com.talnodex.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.SingleTaskRunner;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 拍照界面: preview with flash, front/back switch and tap-to-focus. The shot is shown for
 * confirmation and its path is returned as "imgfilepath". With CARD_SCAN the shot is sent to card
 * recognition and "vcf" is returned as well.
 */
public class CameraActivity extends Activity implements ClickCallback {
    private static final int REQUEST_ALBUM = 1;

    static Camera camera;
    int cameraId = 0;
    Camera.Parameters cameraParameters;
    SurfaceHolder surfaceHolder;
    CameraOrientationListener orientationListener;
    String imagePath;
    String imageName;
    boolean cropMode;
    int previewWidth = 1024;
    boolean flashSupported;
    Context context;

    ImageButton flashButton;
    View bottomBar;
    ImageView captureImageView;
    ImageView previewImage;
    View previewLayout;
    View resultLayout;
    ProgressBar progressBar;
    TextView progressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        cropMode = getIntent().getBooleanExtra("CARD_SCAN", false);
        String folder = getIntent().getStringExtra("typeFileFolder");
        // Named as the uploads expect: <account>_<yyyyMMddHHmmssSSS>.jpg (see ImageCompressor).
        imageName = (folder != null ? folder + "/" : "") + PreferenceHelper.getCurrentAccountFromContext(this) + "_"
                + TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()), "yyyyMMddHHmmssSSS") + ".jpg";
        setContentView(buildContentView());
        orientationListener = new CameraOrientationListener(this, this);
    }

    private View buildContentView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView, matchParent());
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new CameraSurfaceCallback(this));
        RectView rectView = new RectView(this, null);
        rectView.setListener(this);
        root.addView(rectView, matchParent());

        LinearLayout topBar = new LinearLayout(this);
        flashButton = new ImageButton(this);
        flashButton.setImageResource(R.drawable.closelight);
        flashButton.setBackgroundColor(Color.TRANSPARENT);
        flashButton.setOnClickListener(new FlashClickListener(this));
        topBar.addView(flashButton);
        topBar.addView(textButton("切换", new SwitchCameraClickListener(this)));
        root.addView(topBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER);
        bar.addView(textButton("返回", new CloseAndFinishClickListener(this)));
        bar.addView(textButton("拍照", new TakePictureClickListener(this)));
        bottomBar = bar;
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Shot taken: the photo with confirm / cancel / more (album, retake, close).
        FrameLayout preview = new FrameLayout(this);
        preview.setBackgroundColor(Color.BLACK);
        preview.setOnTouchListener(new NoOpTouchListener(this));
        previewImage = new ImageView(this);
        previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.addView(previewImage, matchParent());
        LinearLayout previewBar = new LinearLayout(this);
        previewBar.setGravity(Gravity.CENTER);
        previewBar.addView(textButton("取消", new CancelClickListener(this)));
        previewBar.addView(textButton("更多", new MoreClickListener(this)));
        previewBar.addView(textButton("确定", new ConfirmClickListener(this)));
        preview.addView(previewBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        preview.setVisibility(View.GONE);
        previewLayout = preview;
        root.addView(preview, matchParent());

        // Card scan: the shot with the recognition progress.
        LinearLayout result = new LinearLayout(this);
        result.setOrientation(LinearLayout.VERTICAL);
        result.setGravity(Gravity.CENTER);
        result.setBackgroundColor(Color.BLACK);
        result.setOnTouchListener(new NoOpTouchListener(this));
        captureImageView = new ImageView(this);
        captureImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        result.addView(captureImageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        result.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        progressText = new TextView(this);
        progressText.setTextColor(Color.WHITE);
        result.addView(progressText);
        result.addView(textButton("关闭", new CloseClickListener(this)));
        result.setVisibility(View.GONE);
        resultLayout = result;
        root.addView(result, matchParent());
        return root;
    }

    private FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private Button textButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        orientationListener.disable();
    }

    @Override
    protected void onDestroy() {
        releaseCamera(true);
        super.onDestroy();
    }

    /**
     * Opens cameraId (closing the one open before) and starts its preview on the holder, with the
     * largest picture size and the preview size closest to it.
     */
    void startPreview(SurfaceHolder holder) {
        releaseCamera(false);
        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            Logger.error("Camera", "open camera failed: " + e.getMessage());
            camera = null;
            return;
        }
        if (camera == null) {
            return;
        }
        try {
            cameraParameters = camera.getParameters();
            List<String> flashModes = cameraParameters.getSupportedFlashModes();
            flashSupported = flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
            List<Camera.Size> pictureSizes = sortedSizes(cameraParameters.getSupportedPictureSizes());
            if (!pictureSizes.isEmpty()) {
                Camera.Size size = pictureSizes.get(0);
                cameraParameters.setPictureSize(size.width, size.height);
            }
            List<Camera.Size> previewSizes = sortedSizes(cameraParameters.getSupportedPreviewSizes());
            if (!previewSizes.isEmpty()) {
                Camera.Size size = previewSizes.get(0);
                cameraParameters.setPreviewSize(size.width, size.height);
                previewWidth = Math.max(size.width, size.height);
            }
            camera.setParameters(cameraParameters);
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<Camera.Size> sortedSizes(List<Camera.Size> sizes) {
        List<Camera.Size> sorted = new ArrayList<Camera.Size>();
        if (sizes != null) {
            sorted.addAll(sizes);
            Collections.sort(sorted, new SizeComparator(this));
        }
        return sorted;
    }

    void takePicture() {
        try {
            camera.takePicture(null, null, new CameraPictureCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Torch on / off; returns true when the flash is now on.
     */
    boolean toggleFlash() {
        if (camera == null || cameraParameters == null) {
            return false;
        }
        boolean on = !Camera.Parameters.FLASH_MODE_TORCH.equals(cameraParameters.getFlashMode());
        cameraParameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(cameraParameters);
        return on;
    }

    void releaseCamera() {
        releaseCamera(true);
    }

    void releaseCamera(boolean stopPreview) {
        if (camera != null) {
            try {
                if (stopPreview) {
                    camera.stopPreview();
                }
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera = null;
        }
    }

    /**
     * Back to shooting: hides the shot and restarts the preview.
     */
    void retake() {
        previewLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
        startPreview(surfaceHolder);
    }

    void showMoreActions() {
        List<String> items = new ArrayList<String>();
        items.add("上传图片");
        items.add("重拍");
        items.add("关闭");
        DialogHelper.getInstance(this).showActionSheet(null, -1, items, new ActionSheetSelectListener(this));
    }

    void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Card scan: shows the shot with the progress, then sends it to recognition.
     */
    void showResultView() {
        Animation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(200);
        fade.setAnimationListener(new HideOnAnimationEndListener(this));
        bottomBar.startAnimation(fade);
        resultLayout.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        progressText.setText("正在为你识别名片... 0%");
        new SingleTaskRunner().start(imagePath, new RecognitionCallback(this));
    }

    void onRecognitionFailed() {
        progressText.setText("名片识别失败");
        DialogHelper.getInstance(this).showDialog("提示", "名片识别失败，请重拍", "重拍",
                new RetakeDialogListener(this));
    }

    @Override
    public void onClick() {
        // Tap on the preview: focus there.
        if (camera != null) {
            try {
                camera.autoFocus(new EmptyAutoFocusCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String path = uri.getPath();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("imgfilepath", path);
        setResult(RESULT_OK, getIntent().putExtras(bundle));
        finish();
    }
}
