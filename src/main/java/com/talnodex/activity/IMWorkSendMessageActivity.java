/*
 * Lets the user compose a work-circle post of text, up to maxPicCount pictures and an optional
 * location, then hands it to WorkCircleManager and closes. Pictures live in picInfos, a list
 * shared with PhotoAdapter. In it, state 0 marks the trailing "add" tile and state 1 marks a
 * chosen picture. addPicture, removePictures and updateGridLayout keep that shape and resize the
 * grid. The camera, gallery, location and image-pager screens are started for a result, and
 * onActivityResult routes each reply by its request code. onCreate must run initViews before
 * initAdapter, because the adapter is bound to the grid found there.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.BaseActivity;
import com.talnodex.adapter.PhotoAdapter;
import com.talnodex.camera.CameraActivity;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.WorkCircleManager;
import com.talnodex.dao.PicInfo;
import com.talnodex.dao.PointInfo;
import com.talnodex.enums.IntegralRewardType;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.integral.IntegralHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.CountdownDialog;
import com.talnodex.widget.DialogClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作圈send页面Activity
 */
@NickName("fbxx")
public class IMWorkSendMessageActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, DialogClickListener {

	/**
	 * Upper bound on grid entries, counting the add tile while it exists. Once the list reaches
	 * it, every entry is marked as a picture, so no add tile remains.
	 */
	public static int maxPicCount = 9;
	private CountdownDialog takePhotoDialog;
	private GridView photoGrid;
	private EditText msgEdit;
	private TextView locationText;
	private TextView topRightText;
	private TextView topLeftText;
	private TextView titleText;
	private RelativeLayout locationButton;
	private PhotoAdapter adapter;
	private LinearLayout rootLayout;
	private List<PicInfo> picInfos;
	/**
	 * Row height in dp, converted to pixels in updateGridLayout.
	 */
	private final int itemHeight = 80;
	private int selectedPosition;
	private WorkCircleManager messageSender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_work_sendmessage);
		initViews();
		initAdapter();
		// A start mode of 1 opens the camera at once and 2 opens the gallery. Any other value,
		// including a missing extra, just shows the empty form.
		int startMode = getIntent().getIntExtra("intent_start_mode", 0);
		switch (startMode) {
		case 1:
			openCamera();
			break;
		case 2:
			openGallery();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化topbar
	 */
	private void initTopBar() {
		topRightText = (TextView) findViewById(R.id.top_right_text);
		topLeftText = (TextView) findViewById(R.id.top_left_text);
		titleText = (TextView) findViewById(R.id.top_activity_name);
		topLeftText.setOnClickListener(this);
		topRightText.setOnClickListener(this);
		topRightText.setText("发送");
		titleText.setText("发布消息");
		topLeftText.setText("取消");
	}

	/**
	 * 初始化VIEW
	 */
	private void initViews() {
		initTopBar();
		photoGrid = (GridView) findViewById(R.id.grid_photo);
		locationButton = (RelativeLayout) findViewById(R.id.btn_location);
		locationText = (TextView) findViewById(R.id.tv_location);
		locationButton.setOnClickListener(this);
		photoGrid.setOnItemClickListener(this);
		photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		rootLayout = (LinearLayout) findViewById(R.id.ll_im_work_sendmessage);
		msgEdit = (EditText) findViewById(R.id.et_msg);
	}

	/**
	 * 初始化数据适配器
	 */
	private void initAdapter() {
		// The list starts with a single add tile of state 0 and an empty path, so the first grid
		// cell opens the photo dialog.
		picInfos = new ArrayList<PicInfo>();

		PicInfo picInfo = new PicInfo();
		picInfo.setPath("");
		picInfo.setState(0);

		picInfos.add(picInfo);
		// The adapter holds this same list, so later edits show up after notifyDataSetChanged.
		adapter = new PhotoAdapter(this, picInfos);
		photoGrid.setAdapter(adapter);
		messageSender = new WorkCircleManager(this);
	}

	/**
	 * Fills the last entry, which is the add tile while under the limit, and lets updateGridLayout
	 * append a fresh add tile after it.
	 */
	public void addPicture(String filePath) {
		picInfos.get(picInfos.size() - 1).setPath(filePath);
		picInfos.get(picInfos.size() - 1).setState(1);
		updateGridLayout();
		adapter.notifyDataSetChanged();
	}

	public void removePictures(String[] urls) {
		if (urls == null || urls != null && urls.length == 0)
			return;
		for (int i = picInfos.size() - 1; i >= 0; i--) {
			PicInfo picInfo = picInfos.get(i);
			for (int j = 0; j < urls.length; j++) {
				if (urls[j].equals("file:///" + picInfo.getPath())) {
					picInfos.remove(picInfo);
				}
			}
		}
		// If the removal frees room and no add tile is left, updateGridLayout appends one.
		updateGridLayout();
		adapter.notifyDataSetChanged();
	}

	private void updateGridLayout() {
		// At the limit every entry becomes state 1, which turns a just-filled add tile into the
		// last picture. The grid height is left as it was in this branch.
		if (picInfos.size() >= maxPicCount) {
			for (int i = 0; i < picInfos.size(); i++) {
				picInfos.get(i).setState(1);
			}
		} else {
			// flag stays true only when no entry of state 0 is present.
			boolean flag = true;
			for (int i = 0; i < picInfos.size(); i++) {
				if (picInfos.get(i).getState() == 0) {
					flag = false;
				}
			}

			if (flag) {
				PicInfo picInfo = new PicInfo();
				picInfo.setPath("");
				picInfo.setState(0);
				picInfos.add(picInfo);
			}

			// Rows are the entry count divided by four, rounded up. For example, 5 entries give
			// 5/4+1 = 2 rows, so the grid is 2 × dipToPx(80) pixels high.
			int rowCount = picInfos.size() % 4 == 0 ? picInfos.size() / 4
					: picInfos.size() / 4 + 1;
			int height = rowCount * DensityUtil.dipToPx(this, itemHeight);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			layoutParams.setMargins(20, 0, 20, 0);
			photoGrid.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions beyond the list are ignored.
		if (picInfos != null && picInfos.size() > position) {
			selectedPosition = position;
			PicInfo picInfo = picInfos.get(position);
			if (picInfo.getState() == 0) {
				UserTrackLogger.logButtonClick("tjzp");
				showTakePhotoDialog();
			} else if (picInfo.getState() == 1) {
				// Because the add tile is kept at the end of the list, a picture's grid position
				// equals its index in this URL array, so position opens the tapped image.
				List<String> picPathlist = new ArrayList<String>();
				for (int i = 0; picInfos != null && i < picInfos.size(); i++) {
					if (picInfos.get(i).getState() == 1) {
						picPathlist.add("file:///" + picInfos.get(i).getPath());
					}
				}

				String[] urls = new String[picPathlist.size()];
				for (int i = 0; picPathlist != null && i < picPathlist.size(); i++) {
					urls[i] = picPathlist.get(i);
				}
				openImagePager(position, urls);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are routed by the request code passed to startActivityForResult. A null data
		// Intent leaves the form unchanged.
		switch (requestCode) {
		case 100:
			if (data != null) {
				String filePath = data.getExtras().getString("imgfilepath");
				addPicture(filePath);
			}
			break;
		case 200:
			if (data != null) {
				PointInfo pointInfo = (PointInfo) data.getParcelableExtra("pointInfo");
				locationText.setText(pointInfo.getPoiName());
			}
			break;
		// Each gallery path goes through addPicture in turn, so each one lands in the current add
		// tile.
		case 101:
			if (data != null) {
				String[] paths = data.getStringArrayExtra("all_path");
				for (String imagePath : paths) {
					addPicture(imagePath);
				}
			}
			break;
		// Request code 2 is the image pager, which returns the URLs of the pictures to drop.
		case 2:
			if (data != null) {
				String[] removeUrls = data.getExtras().getStringArray("path");
				if (removeUrls != null) {
					removePictures(removeUrls);
				}
			}
			break;
		default:
			break;
		}
	}

	private void openImagePager(int position, String[] dataSource) {
		Intent intent = new Intent(IMWorkSendMessageActivity.this,
				ImagePagerActivity.class);
		intent.putExtra("image_urls", dataSource);
		intent.putExtra("image_index", position);
		startActivityForResult(intent, 2);
	}

	/**
	 * 拍照
	 */
	private void openCamera() {
		Intent intent = new Intent(this, CameraActivity.class);
		startActivityForResult(intent, 100);
	}

	/**
	 * 选择相册图片
	 */
	private void openGallery() {
		Intent intent = new Intent(this, CustomGalleryActivity.class);
		startActivityForResult(intent, 101);
	}

	private void sendMessage() {
		// Only state 1 entries are sent, so the add tile's empty path is never included.
		List<String> pathList = new ArrayList<String>();
		for (int i = 0; i < picInfos.size(); i++) {
			PicInfo info = picInfos.get(i);
			if (info.getState() == 1) {
				pathList.add(info.getPath());
			}
		}

		String msg = msgEdit.getText().toString();

		// A post needs at least one picture or some text that is not blank after trimming.
		if (pathList.size() == 0 && TextUtils.isEmpty(msg.trim())) {
			ToastUtil.showToast(this, "不能发送空消息");
		} else {
			String imId = PreferenceHelper.getImId();
			// The post id is the device id, an underscore and the current time in milliseconds.
			String circleID = DeviceInfo.getDeviceId(this)+ "_"+ System.currentTimeMillis();
			Intent intent = new Intent();
			intent.putExtra("result_intent_text", msg);
			intent.putExtra("result_intent_userId", imId);
			intent.putExtra("result_intent_id", circleID);
			intent.putStringArrayListExtra("result_intent_path",(ArrayList<String>) pathList);
			// The caller receives the text, user id, post id and paths as the result, with
			// PlanAddPlanActivity.requestCode used as the result code.
			setResult(PlanAddPlanActivity.requestCode, intent);
			// 发送消息
			messageSender.publishWorkInfo(msg, imId, (List<String>) pathList,circleID);
			
			// 添加用户积分
			if (ApiUrls.isUserTypeOneFourFive()) {
				// Only when ApiUrls.isUserTypeOneFourFive holds is a daily integral record of 10
				// added for a personal post.
				IntegralHelper.addDailyRecord(IMWorkSendMessageActivity.this,
						10,
						IntegralRewardType.PUBLISH_PERSONAL_DYNAMIC.getCode(),
						IntegralRewardType.PUBLISH_PERSONAL_DYNAMIC.getDesc());
			}
			finish();
		}
	}

	private void showTakePhotoDialog() {
		// The dialog is built once and reused. Its window is anchored to the bottom, sized to its
		// content, and dims the screen behind it by half.
		if (takePhotoDialog == null) {
			takePhotoDialog = new CountdownDialog(
					IMWorkSendMessageActivity.this,
					R.layout.dialog_im_work_takepic, dialogButtonIds,
					R.style.FullDialogStyle);
			takePhotoDialog.setClickListener(this);
			getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = takePhotoDialog.getWindow().getAttributes();
			p.height = WindowManager.LayoutParams.WRAP_CONTENT;
			p.alpha = 1.0f;
			p.dimAmount = 0.5f;
			takePhotoDialog.getWindow().setGravity(Gravity.BOTTOM);
			takePhotoDialog.getWindow().setAttributes(p);
			takePhotoDialog.setAnimationStyle(R.style.DialogAnimation);
		}
		if (takePhotoDialog.isShowing() == false)
			takePhotoDialog.show();
	}

	/**
	 * Button ids handed to CountdownDialog; clicks on them come back through
	 * onDialogClickListener.
	 */
	int dialogButtonIds[] = { R.id.btn_take_photo,
			R.id.btn_pick_photo, R.id.btn_cancel };

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.top_left_text) {
			finish();
			UserTrackLogger.logButtonClick("fh");
		} else if (id == R.id.top_right_text) {
			sendMessage();
			UserTrackLogger.logButtonClick("fs");
		} else if (id == R.id.btn_location) {
			// The chosen place comes back under request code 200, and its POI name fills
			// locationText.
			Intent intent = new Intent(this, InitiativeLocationActivity.class);
			intent.putExtra("titleName", "位置");
			startActivityForResult(intent, 200);
		}
	}

	@Override
	public void onDialogClickListener(View v) {
		int id = v.getId();
		if (id == R.id.btn_take_photo) {
			openCamera();
			UserTrackLogger.logButtonClick("pz");
		} else if (id == R.id.btn_pick_photo) {
			openGallery();
			UserTrackLogger.logButtonClick("cxcxz");
		} else if (id == R.id.btn_cancel) {
			UserTrackLogger.logButtonClick("qx");
		}
		// Any of the three buttons closes the dialog after its action has started.
		if (takePhotoDialog.isShowing()) {
			takePhotoDialog.dismiss();
		}
	}
}
