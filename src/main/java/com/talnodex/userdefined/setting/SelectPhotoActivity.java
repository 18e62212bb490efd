package com.talnodex.userdefined.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.camera.CameraActivity;
import com.talnodex.logutil.usertrack.NickName;

/**
 * 选择头像图片：拍照或从相册选择，再交给 HeadSettingActivity 截取。
 * 截取结果（487441，"cutPic"）原样返回给调用者。
 */
@NickName("xztp")
public class SelectPhotoActivity extends UserTrackActivity {
	static final int REQUEST_CAMERA = 1;
	static final int REQUEST_ALBUM = 2;
	static final int REQUEST_CUT = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SelectPhotoDialogListener listener = new SelectPhotoDialogListener(this);
		new AlertDialog.Builder(this).setItems(new String[] { "拍照", "从相册选择" }, listener)
				.setOnCancelListener(listener).show();
	}

	final void takePhoto() {
		startActivityForResult(new Intent(this, CameraActivity.class), REQUEST_CAMERA);
	}

	final void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			finish();
			return;
		}
		switch (requestCode) {
		case REQUEST_CAMERA:
			startHeadSetting("INTENT_PIC_PATH", data.getStringExtra("imgfilepath"));
			break;
		case REQUEST_ALBUM:
			if (data.getData() != null) {
				startHeadSetting("INTENT_PIC_URI", data.getData().toString());
			} else {
				finish();
			}
			break;
		case REQUEST_CUT:
			setResult(resultCode, data);
			finish();
			break;
		default:
			finish();
			break;
		}
	}

	private void startHeadSetting(String key, String value) {
		Intent intent = new Intent(this, HeadSettingActivity.class);
		intent.putExtra("SETTING_HEADER", getIntent().getStringExtra("SETTING_HEADER"));
		intent.putExtra("HAS_RETURN_VALUE", getIntent().getBooleanExtra("HAS_RETURN_VALUE", false));
		intent.putExtra(key, value);
		startActivityForResult(intent, REQUEST_CUT);
	}
}
