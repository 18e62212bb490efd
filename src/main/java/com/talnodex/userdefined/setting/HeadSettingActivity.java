/*
 * Lets the user fit a picture into a square or round avatar frame and hands the saved picture back
 * to the calling screen. The intent's SETTING_HEADER value picks the frame shape, and either a
 * content URI or a file path supplies the source picture. initData shows the matching pair of
 * views and loads the bitmap into the chosen one. The finish button asks that view for its cropped
 * bitmap, writes it as a JPEG on external storage and returns the file path as the result. The
 * back button or back key closes the screen without setting a result.
 */
package com.talnodex.userdefined.setting;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.setting.widget.CirleView;
import com.talnodex.userdefined.setting.widget.HeaderCircleView;
import com.talnodex.userdefined.setting.widget.HeaderView;
import com.talnodex.camera.RectView;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@NickName(value = "xztx")
public class HeadSettingActivity extends BaseActivity implements View.OnClickListener {
	
	private HeaderView headerView;
	private RectView rectView;
	private boolean hasReturnValue;
	/**
	 * Decides which view pair both initData and saveHeaderPic use. It is set only in initData and
	 * defaults to false, so any flag other than HEADER_RECT routes through the circle views.
	 */
	private boolean isRectMode;//设置头像是圆形还是方形
	private HeaderCircleView headerCircleView;
	private CirleView circleView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Redraws the rectangle overlay each time the window regains focus.
		if (hasFocus) {
			rectView.postInvalidate();
		}
	}
	
	@Override
	public void initData() {
		Intent intent = getIntent();
		String settingFlag = intent.getStringExtra("SETTING_HEADER");
		hasReturnValue = intent.getBooleanExtra("HAS_RETURN_VALUE", false);
		//设置显示的是矩形还是圆形的头像设置框
		if ("HEADER_RECT".equals(settingFlag)) {
			isRectMode = true;
			headerView.setVisibility(View.VISIBLE);
			rectView.setVisibility(View.VISIBLE);
		} else if ("HEADER_CIRCLE".equals(settingFlag)) {
			isRectMode = false;
			headerCircleView.setVisibility(View.VISIBLE);
			circleView.setVisibility(View.VISIBLE);
		}
		
		//设置获取的图片
		if (intent.hasExtra("INTENT_PIC_URI")){
			// A URI extra takes precedence over INTENT_PIC_PATH. The URI path rotates the picture
			// by its stored orientation, while the path branch below decodes the file as it is.
			String curSelectedUri = intent.getStringExtra("INTENT_PIC_URI");
			try {
				Bitmap bitmap = loadBitmapFromUri(Uri.parse(curSelectedUri));
				if(isRectMode){
					headerView.setImageBitmap(bitmap);
				}else {
					headerCircleView.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				// Any failure while loading leaves the chosen view without a new image, but the
				// screen still opens.
				e.printStackTrace();
			}
		} else {
			// Reached whenever no URI extra is present. decodeFile yields null for a null, missing
			// or undecodable path.
			String curSelectedPath = intent.getStringExtra("INTENT_PIC_PATH");
			if(isRectMode){
				headerView.setImageBitmap(BitmapFactory.decodeFile(curSelectedPath));
			}else {
				headerCircleView.setImageBitmap(BitmapFactory.decodeFile(curSelectedPath));
			}
		}
		
	}
	
	@Override
	public void initView() {
		
		TextView backButton = (TextView) findViewById(R.id.top_activity_call_back);
		TextView title = (TextView) findViewById(R.id.top_activity_name);
		TextView rightButton = (TextView) findViewById(R.id.top_right_btn);
		rightButton.setOnClickListener(this);
		rightButton.requestFocus();
		backButton.setOnClickListener(this);
		backButton.setText(getResources().getString(R.string.setting_photo_dissmiss));
		title.setText(getResources().getString(R.string.setting_photo_title));
		rightButton.setText(getResources().getString(R.string.setting_photo_finish));
		headerView = (HeaderView) findViewById(R.id.header_imageview);
		rectView = (RectView) findViewById(R.id.rect_view);
		headerCircleView = (HeaderCircleView) findViewById(R.id.header_imageview_circle);
		circleView = (CirleView) findViewById(R.id.circle_view);
	}
	
	@Override
	public int getLayout() {
		return R.layout.setting_head_activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_activity_call_back:
			UserTrackLogger.logButtonClick("fh");
			// Finishes without calling setResult, so the caller receives no cutPic path.
			finish();
			break;
		case R.id.top_right_btn:
			UserTrackLogger.logButtonClick("xztp");
			// The path is empty when no cropped bitmap was available or the write failed, and the
			// result is delivered in that case too.
			String path = saveHeaderPic();
			Intent intent = new Intent();
			intent.putExtra("cutPic", path);
			// The caller has to match this exact result code and read the path from the cutPic
			// extra.
			setResult(487441, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 先判断物理键返回键是否按下
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Back closes the screen without saving. False is returned for every key, back included.
		return false;
	}
	
	/**
	 * 保存新设置 的图像到内存卡
	 */
	private String saveHeaderPic() {
		// Starts empty, so an empty string comes back when there is no bitmap to save.
		String tempFileName = "";
		// The name is the current account, an underscore, the current time as yyyyMMddHHmmss, then
		// .jpg. Two saves by one account within the same second therefore target the same file.
		String photoName = PreferenceHelper.getCurrentAccountFromContext(this) + "_"
				+ TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()), "yyyyMMddHHmmss") + ".jpg";
		Bitmap bitmap;
		if(isRectMode){
			bitmap = headerView.getHeaderBitmap();
		}else {
			bitmap = headerCircleView.getHeaderBitmap();
		}
		
		if (bitmap != null) {
			Logger.info("Test", "width:" + bitmap.getWidth() + "   height:"
					+ bitmap.getHeight());
			String m_strPicPath = Environment
					.getExternalStorageDirectory()
					+ "/talnodex/pictmp/";// 存放截取后的图片
			File fLocalFolderPath = new File(m_strPicPath);
			if (!fLocalFolderPath.exists())
				fLocalFolderPath.mkdirs();
			File path = new File(m_strPicPath + photoName);// 存储到本地
			// The path is recorded before writing. Only an exception during the write turns the
			// return value back into an empty string.
			tempFileName = m_strPicPath + photoName;
			try {
				FileOutputStream fos = new FileOutputStream(path);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
		return tempFileName;
	}
	
	private Bitmap loadBitmapFromUri(Uri uri) {
		// Stays null if the picture cannot be read, and initData passes it straight to
		// setImageBitmap.
		Bitmap bitmap = null;
		ContentResolver cr = getContentResolver();

		try {
			// Asks the content provider for the row behind the URI, so the file path and the
			// stored rotation can be read from the MediaStore columns.
			Cursor cursor = cr.query(uri, null, null, null, null);
			Matrix matrix = null;
			int degree = 0;
			if (null != cursor) {
				String filePath = null;
				String orientation = null;
				try {
					if (cursor.moveToFirst()) {
						int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						int orientationIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
						// getColumnIndex returns -1 for a column the provider does not expose, so
						// each value is read only when its column exists.
						if (dataIndex >= 0) {
							filePath = cursor.getString(dataIndex);
						}
						if (orientationIndex >= 0) {
							orientation = cursor.getString(orientationIndex);
						}
					}
				} finally {
					// Closing in finally releases the cursor even when reading a column throws.
					cursor.close();
				}
				if (null != filePath) {
					bitmap = BitmapFactory.decodeFile(filePath);

					// ORIENTATION holds degrees as text, for example "90". An empty or absent
					// value means no rotation.
					if (null != orientation && !"".equals(orientation)) {
						degree = Integer.parseInt(orientation);
					}

					if (0 != degree) {
						matrix = new Matrix();
						int width = bitmap.getWidth();
						int height = bitmap.getHeight();
						// With degree 90, a 4000x3000 bitmap comes back as a new 3000x4000 bitmap.
						// The filter flag smooths the resampling.
						matrix.setRotate(degree);
						// 围绕原地进行旋转
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
								height, matrix, true);
					}
				}
			} else {
				// When the provider returns no cursor, the URI's stream is decoded directly,
				// without any rotation.
				bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
			}
		} catch (NumberFormatException e) {
			// A non-numeric orientation ends loading here, and the already decoded, unrotated
			// bitmap is returned.
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
}
