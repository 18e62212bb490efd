/*
 * Handles a captured JPEG: decodes it, rotates it by its EXIF orientation, scales it outside crop
 * mode, saves it to the account's file path, turns the flash off, then shows the bitmap in the
 * crop result view or in the preview overlay. State is shared through the activity: cropMode,
 * previewWidth and cameraParameters are read, and imagePath is written.
 */
package com.talnodex.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talnodex.log.Logger;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class CameraPictureCallback implements Camera.PictureCallback {

	final CameraActivity activity;
	
	CameraPictureCallback(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
            camera.stopPreview(); // 拍照后就停止预览了

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel, half of ARGB_8888, which keeps the full-resolution
        // decode smaller.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
        // imagePath is set here, before anything is written, because the confirm and recognition
        // paths return this same path to the caller. The orientation is read from the shot itself.
        activity.imagePath = DensityUtil.buildFilePath(PreferenceHelper.getCurrentAccountFromContext(activity), activity.imageName);
        File jpegFile = new File(activity.imagePath);
        try {
            ExifInterface exifInterface = new ExifInterface(new java.io.ByteArrayInputStream(data));
            int rotation = 0;

            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            // Only the three pure rotations are honoured; undefined, normal and mirrored
            // orientations all leave the image unrotated.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
                    break;
            }
            Logger.info("testBitmap", "pic rotation: " + rotation);
            Matrix matrix = new Matrix();
            if (rotation != 0) {
                matrix.postRotate(rotation);
            }
            // Rotation is applied first and scaling after it; a preview width of 2048 gives a
            // scale of 0.5, halving both sides of the rotated bitmap.
            if (!activity.cropMode) {
                float scale = (1024 * 1.0f) / activity.previewWidth;
                matrix.postScale(scale, scale);
            }
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            Log.d("Camera", "生成的图片大小,width=" + bm.getWidth() + ", height=" + bm.getHeight());
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        try {
            FileOutputStream fos = new FileOutputStream(jpegFile);
        int compressRate = 80;
        // Crop-mode shots are saved at JPEG quality 85, others at 80.
        if (activity.cropMode) {
            compressRate = 85;
        }
        bm.compress(Bitmap.CompressFormat.JPEG, compressRate, fos);
            fos.flush();
            fos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    try {
        // After any shot taken with a flash mode set, the flash is switched off and the parameters
        // are pushed so the camera picks up the change.
        if (!TextUtils.isEmpty(activity.cameraParameters.getFlashMode())) {
            activity.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(activity.cameraParameters);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }

    if (activity.cropMode) {
        activity.captureImageView.setImageBitmap(bm);
        activity.showResultView();
    } else {
        activity.previewImage.setImageBitmap(bm);
        activity.previewLayout.setVisibility(View.VISIBLE);
    }
}
}
