/*
 * Drives the screen where an employee records the execution of one work task: it loads the saved
 * draft for the task code and current employee, fills the text box, photo grid, member grid and
 * location row from it, and lets the user add camera photos, choose members, pick a location and
 * dictate text by voice. Both grids keep an add tile as their last item, so every insert goes just
 * before it and every save strips it first. Leaving by the back key or back button collects the
 * form into the WorkTaskDl and saves it with updateTaskDl, while the finish button does the same
 * through submitTaskDl. initData reads views that initView creates, so initView must have run
 * first.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.widget.ExpandGridView;
import com.talnodex.adapter.ImageGridAdapter;
import com.talnodex.adapter.TaskPersonAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.camera.CameraActivity;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.WorkTaskManagerHandler;
import com.talnodex.dao.PointInfo;
import com.talnodex.dao.TaskPerson;
import com.talnodex.dao.WorkTaskDl;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ToastUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.ixnofen.soslocation.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

@NickName("zxrw")
public class WorkTaskExecuteActivity extends BaseActivity implements View.OnClickListener,MessageReceiver{
	private TextView topLeftText, topRightText, titleText;
	EditText contentEdit;
    private Button voiceButton;
	private ExpandGridView photoGrid;
	private ExpandGridView personGrid;
	private RelativeLayout locationLayout;
	TextView poiNameText, addressText;
	private String taskCode, taskTitle,creatorCode,refCustomerCode;
	/**
	 * Photo file paths followed by the add tile, which is the add-photo drawable id turned into a
	 * string; grid clicks, the empty-form check and collectFormData all spot the tile by comparing
	 * against that same string.
	 */
	List<String> photoList;
	int addPhotoResId;
	List<TaskPerson> persons;
	TaskPersonAdapter personAdapter;
	ImageGridAdapter photoAdapter;
	/**
	 * Comma-separated member ids, taken from the saved draft, the creator or the member picker's
	 * "members" extra; filterMembers rewrites it and collectFormData turns it into user codes for
	 * the record.
	 */
	String memberCodes;
	String locationImg = "", locationImgDesc = "";
	
	PointInfo pointInfo;
	private WorkTaskManagerHandler workTaskService;
	WorkTaskDl workTask;
	
	SpeechRecognizer recognizer;
    /**
     * Return code of the last startListening call; it is stored but not read elsewhere in this
     * class.
     */
    int recognizeResult = 0;
    private PopupWindow volumePopup;
    private Timer timer;
    ImageView volumeImage;
    /**
     * Set from the "result" extra; only when true does finishWithResult hand a result back to the
     * caller.
     */
    private boolean  returnResult=false;
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK) {	
			// The back key saves the draft exactly like the back button, then closes the screen
			// through finishWithResult.
			collectFormData();
			workTaskService.updateTaskDl(workTask);
		    finishWithResult();
	    	return false;
         }
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The speech utility is set up here with the app id resource, before any recognizer is
		// created in startVoiceInput.
		SpeechUtility.createUtility(this, "appid"+"="+
				getString(R.string.app_id));
		initData();
	}

	@Override
	public void initData() {
		pointInfo = new PointInfo();
		workTaskService=new WorkTaskManagerHandler(context);
		Intent intent = getIntent();
		taskCode = intent.getStringExtra("code");
		returnResult=intent.getBooleanExtra("result", false);
		taskTitle = intent.getStringExtra("title");
		creatorCode = intent.getStringExtra("createEmpCode");
		refCustomerCode = intent.getStringExtra("refCustomerCode");
		// Looks the draft up by task code and current employee code; null means nothing is saved
		// yet, and a fresh record is created at the end of this method.
		workTask=workTaskService.getWorkTaskDl(taskCode,PreferenceHelper.getEmpCode());
		titleText.setText(taskTitle);
		if(workTask!=null)
		{
			locationImg=workTask.getLocationImg();
			locationImgDesc=workTask.getLocationImgDesc();
		}
		if(workTask!=null)
		{
			if(workTask.getContent()!=null&&!workTask.getContent().isEmpty())
			{
				contentEdit.setText(workTask.getContent());
				contentEdit.setSelection(workTask.getContent().length());
			}
			String photoUrls=workTask.getPhoto();
			if(photoUrls!=null&&photoUrls.length()>0)
			{
				// Saved photo paths are ';'-separated, so "a.jpg;;b.jpg" gives two photos because
				// the empty piece is skipped.
				String[] photoList=photoUrls.split(";");
				for(String url:photoList)
				{
					if(url!=null&&!url.isEmpty())
					{
						this.photoList.add(this.photoList.size() - 1,url);
						// Photos are inserted before the add tile, which stays last. Once the list
						// reaches 10 entries the add tile is dropped, leaving 9 photos and no way
						// to add more.
						if (this.photoList.size() == 10) 
						{
							this.photoList.remove(this.photoList.size() - 1);
						}
					}
				}
				photoAdapter.notifyDataSetChanged();
			}
		}
		// Members come from the draft's report info when it has some; otherwise the creator
		// viewing their own task gets the default codes, and anyone else gets the creator. For
		// example, a non-creator opening a task with no report info starts with just the creator
		// as member.
		if (workTask != null&&workTask.getReport_employee_info()!=null&&workTask.getReport_employee_info().length()>0) 
		{
			String reportMemberJson=workTaskService.joinReportEmployeeCodes(workTask.getReport_employee_info());
			memberCodes = workTaskService.employeeIdsToLoginIds(reportMemberJson);
		}
		else
		{
			if(creatorCode.equals(PreferenceHelper.getEmpCode()))
			{
				memberCodes=workTaskService.employeeIdsToLoginIds(workTaskService.getDefaultEmpCode());
			}
			else
			  memberCodes=workTaskService.employeeIdsToLoginIds(creatorCode);
		}

		// Passing null keeps the memberCodes chosen above instead of reading a "members" extra.
		loadPersons(null);
		personAdapter.setPersons(persons);
		personAdapter.notifyDataSetChanged();

		if(workTask!=null)
		{
           if(TextUtils.isEmpty(locationImg))
			locationImg=workTask.getLocationImg();
           if(TextUtils.isEmpty(locationImgDesc))
			locationImgDesc=workTask.getLocationImgDesc();
			if (workTask.getLocDesc() != null&&!TextUtils.isEmpty(workTask.getLocDesc())) {
				pointInfo.setAddress(workTask.getLocDesc());
				addressText.setText(workTask.getLocDesc());
			} else {
				addressText.setVisibility(View.GONE);
			}

			// Label order when the draft has no POI name: the photo-location label, plus " | " and
			// the description if one exists, when a location image is set; otherwise the bare
			// description; otherwise the location-failed text.
			if (workTask.getPoiName() != null&&!TextUtils.isEmpty(workTask.getPoiName())) {
				pointInfo.setPoiName(workTask.getPoiName());
				poiNameText.setText(workTask.getPoiName());
			} else {
				if(!TextUtils.isEmpty(locationImg))
				{	
				 String defaultPoiName="";
	            if(!TextUtils.isEmpty(locationImgDesc))
	            	defaultPoiName="拍照定位 | "+locationImgDesc;
	            else 
	            	defaultPoiName="拍照定位";
				  poiNameText.setText(defaultPoiName);
				}
				else if(!TextUtils.isEmpty(locationImgDesc))
					poiNameText.setText(locationImgDesc);
				else
				 poiNameText.setText("定位失败");
			}

			// An empty latitude or longitude becomes 0.0, and an empty distance becomes 0.0f, so
			// the location click always has numbers to convert.
			if(!TextUtils.isEmpty(workTask.getLatitude()))
				pointInfo.setLatitude(Double.parseDouble(workTask.getLatitude()));
			else
				pointInfo.setLatitude(0.0d);
			if(!TextUtils.isEmpty(workTask.getLongitude()))
				pointInfo.setLongitude(Double.parseDouble(workTask.getLongitude()));
			else
				pointInfo.setLongitude(0.0d);
			pointInfo.setLocationType(workTask.getLocationType());
			if(!TextUtils.isEmpty(workTask.getDistance()))
				pointInfo.setDistance(Float.parseFloat(workTask.getDistance()));
			else
				pointInfo.setDistance(0.0f);
		}
		if(workTask==null)
		{
			// A new record gets the task code and employee code so that later saves through
			// updateTaskDl or submitTaskDl can identify it.
			workTask=new WorkTaskDl();
			workTask.setCode(taskCode);
			workTask.setEmpCode(PreferenceHelper.getEmpCode());
		}
	}

	@Override
	public void initView() {
		topLeftText = (TextView) findViewById(R.id.top_left_text);
		topRightText = (TextView) findViewById(R.id.top_right_text);
		topRightText.setText("完成");
		titleText = (TextView) findViewById(R.id.top_activity_name);
		contentEdit = (EditText) findViewById(R.id.et_content);
		voiceButton = (Button)findViewById(R.id.xunfei_btn);
		initPhotoGrid();
		initPersonGrid();
		locationLayout = (RelativeLayout) findViewById(R.id.rl_location);
		poiNameText = (TextView) findViewById(R.id.location_poiName);
		addressText = (TextView) findViewById(R.id.location_address);

		LayoutInflater inflater = LayoutInflater.from(this);
		//加载讯飞语音时弹出的窗体   
		View layout = inflater.inflate(R.layout.layout_msc, null, false);
		volumeImage = (ImageView) layout.findViewById(R.id.tv_msc_volume);
		volumePopup = new PopupWindow(layout);
		volumePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		volumePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		bindClickListeners();
	}

	private void initPhotoGrid() {
		addPhotoResId = R.drawable.work_approval_photo_selector;
		photoGrid = (ExpandGridView) findViewById(R.id.task_photo_list);
		photoList = new ArrayList<String>();
		// The add tile starts as the only photo entry, so a list of size 1 means no photos.
		photoList.add(String.valueOf(addPhotoResId));
		photoAdapter = new ImageGridAdapter(getLayoutInflater(), photoList, new ImageGridAdapter.OnIconChangedListener() {
			@Override
			public boolean isEditable() {
				return true;
			}
			@Override
			public void onAddClick() {
				openCamera();
			}
		});
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the add tile opens the camera; tapping an existing photo does nothing here.
				if (String.valueOf(addPhotoResId).equals(photoList.get(position))) {
					openCamera();
				}
			}
		});
	}

	public void openCamera() {
		UserTrackLogger.logButtonClick("tjzp");		
		Intent intent = new Intent(this, CameraActivity.class);
		// Request code 1 is what onActivityResult uses to treat the returned data as a new photo
		// path.
		startActivityForResult(intent, 1);
	}

	private void initPersonGrid() {
		persons = new ArrayList<TaskPerson>();
		TaskPerson person = new TaskPerson();
		person.setHeadUrl(String.valueOf(R.drawable.work_approval_add_selector));
		persons.add(person);

		personGrid = (ExpandGridView) findViewById(R.id.task_persons);
		personAdapter = new TaskPersonAdapter(getApplicationContext());
		personAdapter.setPersons(persons);
		personGrid.setAdapter(personAdapter);
		personGrid.setOnItemClickListener(new ExecuteMemberClickListener(this));
	}

	private void loadPersons(Intent intent) {
		// The list is rebuilt from scratch each time, so members removed in the picker also vanish
		// from the grid.
		persons.clear();

		TaskPerson addTile = new TaskPerson();
		addTile.setHeadUrl(String.valueOf(R.drawable.work_approval_add_selector));
		persons.add(addTile);

		if (intent != null) {
			memberCodes = intent.getStringExtra("members");
		}
		filterMembers();
		String[] memberArray = memberCodes.split("\\,");
		Map<String, IMFriend> friendMap = SOSApplication.getInstance().getFriendMap();
		for (String member : memberArray) {
			if (friendMap != null) {
				IMFriend friendModel = friendMap.get(member);
				if (friendModel != null) {
					TaskPerson person = new TaskPerson();
					person.setLoginId(friendModel.getLoginId());
					person.setHeadUrl(friendModel.getHeadUrl());
					person.setName(friendModel.getName());
					person.setStatu("0");
					// Inserting at size - 1 keeps the add tile last: with [add], members A then B
					// give [A, add] and then [A, B, add]. Ids missing from the friend map are
					// skipped.
					persons.add(persons.size() - 1, person);
				}
			}
		}
	}
	/**
	 * Keeps only ids whose friend has a non-empty user code that differs from the current
	 * employee's. For example, "a,b,c" where b is not in the friend map and c is the current user
	 * becomes "a". If nothing matches, or there is no friend map, the result is "".
	 */
	private void filterMembers() {
		String tempMemberCodes="";
		if(!TextUtils.isEmpty(memberCodes)){
			String[] memberArray = memberCodes.split("\\,");
			Map<String, IMFriend> friendMap = SOSApplication.getInstance().getFriendMap();
			for (String member : memberArray) {
				if (friendMap != null) {
					IMFriend friendModel = friendMap.get(member);
					if (friendModel != null&&!TextUtils.isEmpty(friendModel.getUserCode())&&!TextUtils.isEmpty(PreferenceHelper.getEmpCode())&&!PreferenceHelper.getEmpCode().equals(friendModel.getUserCode()))
					{
						tempMemberCodes += member + ",";
					}
				}
			}
		}
		if(!TextUtils.isEmpty(tempMemberCodes))
				memberCodes = tempMemberCodes.substring(0, tempMemberCodes.length() - 1);
		else memberCodes="";
	}

	private void bindClickListeners() {
		topLeftText.setOnClickListener(this);
		topRightText.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		voiceButton.setOnTouchListener(new ExecuteVoiceTouchListener(this));
	}
	
    @Override
    protected void onResume() {
        super.onResume();

        // Returning to the screen hides the volume popup and stops any recognition still running.
        stopVoiceInput();
    }

	@Override
	protected void onDestroy() {
		// The shared dialog helper is tied to this activity, so its dialog is dismissed before the
		// activity is destroyed.
		DialogHelper.getInstance(this).dismiss();
		super.onDestroy();
	}

	@Override
	public int getLayout() {
		return R.layout.activity_work_task_execute_layout;
	}
	
	private void collectFormData()
	{
		if(workTask!=null)
		{
		workTask.setContent(contentEdit.getText().toString());
		String photoNames="";
		// The add tile is removed before joining so its id string is never saved as a photo; after
		// that, photoList holds only the photos.
		if(photoList.contains(String.valueOf(addPhotoResId)))
		{
			photoList = photoList.subList(0, photoList.size() - 1);	
		}
		for(String url:photoList)
		{
			if(url!=null&&!url.isEmpty())
			{
				photoNames += url+";";
			}
		}
		// Photos join as "p1;p2". With no photos setPhoto is not called, so the record keeps
		// whatever photo value it already had.
		if(photoNames.length()>0)
		{
       photoNames=photoNames.substring(0, photoNames.length()-1);
       workTask.setPhoto(photoNames);
		}
       // Member login ids are turned into user codes and then into the report-employee JSON, the
       // reverse of what initData does.
       String reportMemberJson =workTaskService.toReportEmployeeJson(workTaskService.employeeIdsToUserCodes(memberCodes));
       workTask.setReport_employee_info(reportMemberJson);
		}
	}
	
	private void finishWithResult()
	{
			// Result code 20 with "change" and the task code is set only when the caller asked for
			// it; otherwise the activity just finishes.
			if(returnResult)
			{				
				Intent data=new Intent();
				data.putExtra("change", true);
				data.putExtra("code", workTask.getCode());
				setResult(20, data);
			}
		    finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_text://返回按钮
       	     UserTrackLogger.logButtonClick("fh");
       	     	collectFormData();
       			workTaskService.updateTaskDl(workTask);
       			finishWithResult();
			break;
		case R.id.top_right_text://完成按钮
	       	UserTrackLogger.logButtonClick("wc");
	       	// Blocks the submit only when the text is empty and the photo list is nothing but the
	       	// add tile; a single photo or any text is enough to go on.
	       	if(TextUtils.isEmpty(contentEdit.getText().toString())&&photoList.size()==1&&photoList.contains(String.valueOf(addPhotoResId)))
	       	{
	       		ToastUtil.show(context, "请填写内容");
	       		return;
	       	}
	    	collectFormData();
			// After submitting, the success dialog is shown, and its listener is constructed with
			// this activity.
			workTaskService.submitTaskDl(workTask,refCustomerCode);
			showMessageDialog("提示", "提交成功", "确定");
			break;
		case R.id.rl_location:
		{
			UserTrackLogger.logButtonClick("dw");
			 Intent intent = new Intent();
	         intent.putExtra("titleName", "工作定位");
	         // Only the copy sent to the location screen holds converted coordinates (result[0]
	         // latitude, result[1] longitude), so the stored pointInfo keeps its original values.
	         double[] result = CoordinateConverter.convert(pointInfo.getLatitude(), pointInfo.getLongitude());
	 		 PointInfo tempPointInfo=new PointInfo();
	 		 tempPointInfo.setLatitude(result[0]);
	 		 tempPointInfo.setLongitude(result[1]); 
	 		 tempPointInfo.setLocationType(pointInfo.getLocationType());
	 		 tempPointInfo.setDistance(pointInfo.getDistance());
	 		 tempPointInfo.setAddress(pointInfo.getAddress());
	 		 tempPointInfo.setPoiName(pointInfo.getPoiName());
	         intent.putExtra("pointInfo",tempPointInfo);
	         // These extra keys are the same ones read back in the request code 102 branch of
	         // onActivityResult.
	         intent.putExtra("intent_key_visit_img",locationImg);
	         intent.putExtra("intent_key_visit_img_desc",locationImgDesc);
	         intent.putExtra("is_to_take_photo", true);
	         skip2Location(this, intent);
		}
			break;
		}
	}
	
	public void showMessageDialog(String title,String message,String innerMsg)
    {
    	DialogHelper.getInstance(this).showDialog(title, message, innerMsg, new ExecuteResultDialogListener(this));
    }
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked; each branch only needs non-null data. Code 1 is a camera
		// photo, 2 is a member list and 102 is a chosen location.
		switch (requestCode) {
			case 1:
				if (data != null) {
					String filepath = data.getExtras().getString("imgfilepath");
					Logger.info("WorkTaskExecuteActivity", "add photo: " + filepath);
					photoList.add(photoList.size() - 1, filepath);
					// Same cap as in initData: the ninth photo pushes the list to 10, so the add
					// tile is dropped.
					if (photoList.size() == 10) {
						photoList.remove(photoList.size() - 1);
					}
					photoAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				if (data != null) {
					// loadPersons reads the "members" extra from this data and replaces
					// memberCodes with it before filtering.
					loadPersons(data);
					personAdapter.setPersons(persons);
					personAdapter.notifyDataSetChanged();
				}
				break;
			case 102:
	   			if (data == null) return;
	            // The whole pointInfo and both location image fields are replaced by what the
	            // location screen returned, and further handling goes to the handler as message 3.
	            pointInfo = (PointInfo) data.getParcelableExtra("pointInfo");
	            locationImg=data.getStringExtra("intent_key_visit_img");
	            locationImgDesc=data.getStringExtra("intent_key_visit_img_desc");
	   			handler.sendEmptyMessage(3);
	   			
		}
	}
 
	@Override
	public <T> void onResult(T message) {
		// Callers must pass an android.os.Message; any other type fails the cast.
		handler.sendMessage((Message) message);
		
	}
	
	final void startVoiceInput() {
        if(null != volumePopup && !volumePopup.isShowing()) {
            // The popup is anchored to a freshly inflated view and centred; the check stops it
            // from being shown twice.
            View parent = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_workdaily, null, false);
            volumePopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
        // The recognizer is created once and reused, but its parameters are applied again before
        // every startListening.
        if (null == recognizer) {
            recognizer = SpeechRecognizer.createRecognizer(WorkTaskExecuteActivity.this, initListener);
        }
        configureRecognizer();
        recognizeResult = recognizer.startListening(recognizerListener);
    }	
    
    final void stopVoiceInput() {
        if(null != volumePopup && volumePopup.isShowing())
            volumePopup.dismiss();
        // recognizer is null until the first startVoiceInput, so this check lets onResume call
        // stopVoiceInput before any voice input has happened.
        if(null != recognizer)
            recognizer.stopListening();
    }


	
    @SuppressLint("SdCardPath")
	public void configureRecognizer() {
        recognizer.setParameter("language", "zh_cn");                  // 设置语言
        recognizer.setParameter("accent", "mandarin");                    // 设置方言
        // The timeout value is in milliseconds, so 120000 is two minutes.
        recognizer.setParameter("speech_timeout", "120000");                   // 设置超时时间
    }
 
    /**
     * Both listeners are built during construction with this activity and handed to the recognizer
     * at creation and at each start.
     */
    private InitListener initListener = new ExecuteSpeechInitListener(this); 

    private RecognizerListener recognizerListener = new ExecuteSpeechRecognizerListener(this);

    final void showVoiceLoading() {
        DialogHelper.getInstance(WorkTaskExecuteActivity.this).showLoading(getString(R.string.workdaily_msc_loading), getString(R.string.common_please_later));
        // The loading dialog comes with a one-shot timeout task so it can end even if no result
        // arrives.
        startVoiceTimeout();
    }

    final void dismissVoiceLoading() {
        DialogHelper.getInstance(WorkTaskExecuteActivity.this).dismiss();
        if (null != timer) {
            timer.cancel();
            // A cancelled java.util.Timer cannot schedule again, so the field is cleared and the
            // next startVoiceTimeout builds a new one.
            timer = null;
        }
    }

    final void showVoiceRecognitionError() {
        DialogHelper.getInstance(WorkTaskExecuteActivity.this).showDialog("无法识别","无法识别您的语音，建议手动输入","确认" , new ExecuteDialogNoopListener(this));
    }

    private void startVoiceTimeout() {
        if (null == timer) {
            timer = new Timer();
        }
        // The task runs once, 20000 ms (20 seconds) after scheduling, unless dismissVoiceLoading
        // cancels the timer first.
        timer.schedule(new WorkTaskExecuteLocationTask(this), 20000);
    }

    /**
     * Receives the messages that onResult forwards and the message 3 sent after a location result.
     */
    private Handler handler = new WorkTaskExecuteHandler(WorkTaskExecuteActivity.this);

}
