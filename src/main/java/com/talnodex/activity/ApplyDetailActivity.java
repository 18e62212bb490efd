/*
 * Runs an Android screen for composing an approval request: leave, going out, business travel, or
 * a general request. The form is picked from the type of an ApplyObject passed in the intent.
 * onCreate chooses the layout through setupByType, falling back to the general form, and each form
 * wires a reason field with voice input, a photo grid and an approver grid. Camera, gallery,
 * leave-type and approver pickers return through onActivityResult into the shared photoPaths,
 * leaveType and memberCodes state. submitApply validates the form, turns the on-screen date and
 * hour labels into milliseconds, builds an ApplyBean, hands it with the photo paths to
 * ApplyManager, and closes the screen. The string applyType ("1" leave, "2" travel, "3" out, "4"
 * general) differs from the ApplyObject type numbers (0, 1, 2, 4), and most branches test the
 * string.
 */
package com.talnodex.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.widget.ExpandGridView;
import com.talnodex.adapter.ImageGridAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.camera.CameraActivity;
import com.talnodex.customer.ApplyManager;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.messages.ApplyBean;
import com.talnodex.messages.ApplyObject;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.widget.CountdownDialog;
import com.talnodex.widget.DialogClickListener;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ApplyDetailActivity extends UserTrackActivity implements DialogClickListener {
    static int maxShortInputLength = 50;
    OnPositionPairListener startPickerHandler = new ApplyDetailCallback(this);
    OnPositionPairListener endPickerHandler = new ApplyItemSelectListener(this);
    String titleText;
    private TextView typeView;
    private String pageName;
    String[] yearLabels;
    String subtitleText;
    int defaultPhotoResId;
    ApplyObject applyObject;
    /**
     * applyType drives the watcher wiring, picker defaults, the approver cache key and the bean
     * fields. startYear and endYear are prefixed to the year-less date labels when submitApply
     * parses them.
     */
    String applyType = "1", employeeCode, memberCodes, startYear = "", endYear = "";

    private String deviceId;
    private int leaveType = 1;

    static int maxInputLength = 300;
    private CountdownDialog takePhotoDialog;

    ApplyDetailActivity hostActivity;
    /**
     * The last entry is the string form of defaultPhotoResId, which the grid treats as the "add
     * photo" tile while fewer than six real photos are present.
     */
    List<String> photoPaths;
    int[] photoMenuIds = {R.id.btn_take_photo, R.id.btn_pick_photo, R.id.btn_cancel};

    private TextWatcher reasonTextWatcher, contentTextWatcher;

    EditText contentEdit, reasonEdit, businessAddressEdit;

    /**
     * The last element is always a placeholder IMFriend whose head URL is the add-icon resource
     * id; real approvers are inserted before it.
     */
    List<IMFriend> selectedFriends;

    TextView startDateView, endDateView, startTimeView, endTimeView, periodView;

    ImageGridAdapter photoAdapter;

    ApplyPersonAdapter personAdapter;

    /**
     * These static helpers only forward to the matching instance method on the given activity.
     */
    static void beginVoiceInput(ApplyDetailActivity activity, View view) {
        activity.startVoiceInput(view);
    }

    static void openTimePicker(ApplyDetailActivity activity, OnPositionPairListener handler, boolean isBegin) {
        activity.showTimePicker(handler, isBegin);
    }

    static void requestSubmit(ApplyDetailActivity activity, String applyType, View view) {
        activity.submitApply(applyType, view);
    }

    @Override
    public void onDialogClickListener(View dialogView) {
        // Dispatches on the id of the tapped photo-menu button; the dialog is dismissed afterwards
        // whichever button was pressed. takePhotoDialog is set before this can run, because
        // showPhotoDialog registers this listener on it.
        int id = dialogView.getId();
        if (id == R.id.btn_take_photo) {
            startCamera();
            UserTrackLogger.logButtonClick("pz");
        } else if (id == R.id.btn_pick_photo) {
            openGallery();
            UserTrackLogger.logButtonClick("cxcxz");
        } else if (id == R.id.btn_cancel) {
            UserTrackLogger.logButtonClick("qx");
        }

        if (takePhotoDialog.isShowing())
            takePhotoDialog.dismiss();
    }

    private void startCamera() {
        Intent cameraIntent = new Intent(this, CameraActivity.class);
        // Request code 100 is handled in onActivityResult by reading the "imgfilepath" extra.
        startActivityForResult(cameraIntent, 100);
    }

    private void openGallery() {
        Intent galleryIntent = new Intent(this, CustomGalleryActivity.class);
        // Request code 101 is handled in onActivityResult by reading the "all_path" string array.
        startActivityForResult(galleryIntent, 101);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = this;
		// deviceId and employeeCode must be loaded before any setup branch runs. setupPersonGrid
		// builds its cache key from deviceId, and filterMemberCodes compares against employeeCode.
		deviceId = PreferenceHelper.getCurrentAccountFromContext(hostActivity);
        employeeCode = new ApplyManager(this).getMyEmpCode();
        // Must be set before setupPhotoGrid, which seeds the grid with this id as the placeholder.
        defaultPhotoResId = R.drawable.work_approval_photo_selector;
        applyObject = new ApplyObject();
        // Fallback general form when no leave, out or travel type was passed. contentEdit is bound
        // here so attachWatchers and submitApply can use it, and applyType is set to "4" before
        // setupPersonGrid because the cache key includes it.
        if (!setupByType()) {
            applyObject.setType(4);
            setContentView(R.layout.apply_detail_general_layout);
            pageName = "xztysq";
            bindContentView();
            initVoiceInput(hostActivity.getResources().getString(R.string.apply_common_hint));
            setupPhotoGrid();
            applyType = "4";
            setupPersonGrid();
        }
        findViewById(R.id.top_right_btn_text).setOnClickListener(new ApplySubmitClickListener(this));
        // Runs after the form is built. On the general form the date and period views stay null,
        // so only the year fields get set.
        fillDefaultTimes();
        // The watchers must exist before attachWatchers registers them.
        initWatchers();
        attachWatchers(applyType);
	}

    private void attachWatchers(String applyType) {
        // The content watcher goes on the general content field or on the travel address field.
        // Leave and out forms get only the reason watcher, and reasonEdit is bound by
        // initVoiceInput, which every form calls.
        if (applyType.equals("4")) {
            contentEdit.addTextChangedListener(contentTextWatcher);
        } else if (applyType.equals("2")) {
            businessAddressEdit.addTextChangedListener(contentTextWatcher);
        }
        reasonEdit.addTextChangedListener(reasonTextWatcher);
    }

    /** 
     * 初始化Watcher 
     */  
    private void initWatchers(){  
        reasonTextWatcher = new ReasonLengthWatcher(this);
        contentTextWatcher = new ApplyTitleWatcher(this);
    }  
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Guarantees applyObject is usable even if the reference was cleared while the screen was
    	// away.
    	if(applyObject == null)
            applyObject = new ApplyObject();
    }
    
    private boolean setupByType() {
    	// Reads the Parcelable under "value" inside the bundle extra "obj". A missing bundle, a
    	// missing object, or a type other than 0, 1 or 2 returns false so that onCreate builds the
    	// general form.
    	Bundle bundle = getIntent().getBundleExtra("obj");
    	if (bundle != null) {
    		ApplyObject obj = bundle.getParcelable("value");
    		if (obj != null) {
    			switch (obj.getType()) {
    			case 0:// 请假
    				return setupLeaveForm();
    			case 1:// 外出
    				return setupOutForm();
    			case 2:// 出差
    				return setupTravelForm();
                default:
                    break;
    			}
    		}
    	}
    	return false;
	}
    
    private boolean setupLeaveForm() {
        applyObject.setType(0);
        setContentView(R.layout.apply_detail_leave_layout);
        pageName = "xzqjsq";
        TextView titleView = (TextView) findViewById(R.id.top_activity_name);
        titleView.setText("请假");
        typeView = (TextView) findViewById(R.id.apply_type);

        // Opens the leave-type chooser, whose answer comes back as request code 2 and sets the
        // title and leaveType.
        typeView.setOnClickListener(new ApplyTypeClickListener(this));

        bindDateViews();

        bindPeriodView();

        initVoiceInput(hostActivity.getResources().getString(R.string.apply_leave_hint));
        setupPhotoGrid();
        applyType = "1";
        setupPersonGrid();
        return true;
    }

    private void setupPhotoGrid() {
        ExpandGridView photoGrid = (ExpandGridView) findViewById(R.id.apply_photo_list);
        // Starts with only the placeholder, so the first photo is inserted in front of it.
        photoPaths = new ArrayList<>();
        photoPaths.add(String.valueOf(defaultPhotoResId));
        photoAdapter = new ImageGridAdapter(getLayoutInflater(), photoPaths,
                new ApplyImageListener(this));
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new ApplyImageItemClickListener(this));
    }

    private void setupPersonGrid() {
        selectedFriends = new ArrayList<>();
        //添加人员的默认图标
        IMFriend friend = new IMFriend();
        friend.setHeadUrl(String.valueOf(R.drawable.work_approval_add_selector));
        selectedFriends.add(friend);

        // Approvers from the last submission of this account and form are cached under
        // "<deviceId>_<applyType>_cache_apply_persons". When the cache is non-empty they are
        // restored with loadMembers(null), which reuses memberCodes instead of reading an intent.
        memberCodes = PreferenceHelper.getInstance(hostActivity).getString(deviceId + "_" + applyType + "_cache_apply_persons");
        if (!TextUtils.isEmpty(memberCodes)) {
            loadMembers(null);
        }
        ExpandGridView imgGridView = (ExpandGridView) findViewById(R.id.apply_persons);
        personAdapter = new ApplyPersonAdapter(this);
        personAdapter.setFriends(selectedFriends);
        imgGridView.setAdapter(personAdapter);
        imgGridView.setOnItemClickListener(new ApplyPersonItemClickListener(this));
    }

    private boolean setupOutForm() {
        applyObject.setType(1);
        setContentView(R.layout.apply_detail_out_layout);
        pageName = "xzwcsq";
        TextView titleView = (TextView) findViewById(R.id.top_activity_name);
        titleView.setText("外出");

        bindDateViews();

        bindPeriodView();

        initVoiceInput(hostActivity.getResources().getString(R.string.apply_out_hint));
        setupPhotoGrid();
        // The out form uses applyType "3" while its ApplyObject type is 1; time pickers and
        // default times treat "3" as hour-based.
        applyType = "3";
        setupPersonGrid();
        return true;
    }

    private boolean setupTravelForm() {
        applyObject.setType(2);
        setContentView(R.layout.apply_detail_bussinesstravel_layout);
        pageName = "xzccsq";
        TextView titleView = (TextView) findViewById(R.id.top_activity_name);
        titleView.setText("出差");
        // Only the travel form binds the address field, so submitApply requires it only here.
        businessAddressEdit = (EditText) findViewById(R.id.apply_bussiness_address);
        bindDateViews();
        bindPeriodView();
        initVoiceInput(hostActivity.getResources().getString(R.string.apply_business_hint));
        setupPhotoGrid();
        applyType = "2";
        setupPersonGrid();
        return true;
    }

    public void onBack(View view) {
        UserTrackLogger.logButtonClick("fh");
        finish();
    }

    public void onAddPhotoClick() {
        showPhotoDialog();
    }

    private void showPhotoDialog() {
        // The dialog is built once and reused; it sits at the bottom with wrap-content height and
        // a half-dimmed background.
        if (takePhotoDialog == null) {
            takePhotoDialog = new CountdownDialog(this, R.layout.dialog_im_work_takepic,
                    photoMenuIds, R.style.FullDialogStyle);
            takePhotoDialog.setClickListener(this);

            getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = takePhotoDialog.getWindow().getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.alpha = 1.0f;
            lp.dimAmount = 0.5f;

            Window dialogWindow = takePhotoDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            takePhotoDialog.getWindow().setAttributes(lp);
            takePhotoDialog.setAnimationStyle(R.style.DialogAnimation);
        }

        if (!takePhotoDialog.isShowing()) {
            UserTrackLogger.logButtonClick("tjzp");
            takePhotoDialog.show();
        }

    }

    public void addPhoto(String photoPath) {
        // When the placeholder is already gone the grid is full and the photo is ignored.
        // Otherwise the photo goes in front of the placeholder; for example, [p] becomes [a, p].
        if (!photoPaths.contains(String.valueOf(defaultPhotoResId)))
            return;
        photoPaths.add(photoPaths.size() - 1, photoPath);
        // A size of 7 means six photos plus the placeholder, so the placeholder is dropped and the
        // grid ends at six photos. Every later call then returns at the check above.
        if (photoPaths.size() == 7)
            photoPaths.remove(photoPaths.size() - 1);
        photoAdapter.notifyDataSetChanged();
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Request code 1 inserts the "imgfilepath" path in front of the last entry and applies
			// the same seven-entry trim as addPhoto.
			case 1: {
				if (data != null) {
					Bundle b = data.getExtras();
					String imgPath = b.getString("imgfilepath");
					Logger.info("ApplyDetailActivity", "add photo: " + imgPath);
					photoPaths.add(photoPaths.size() - 1, imgPath);
					if (photoPaths.size() == 7)
						photoPaths.remove(photoPaths.size() - 1);
					photoAdapter.notifyDataSetChanged();
				}
			}

			break;
			case 2: {
				if (data != null) {
					// The "type" extra (default 1) is kept in leaveType, which submitApply sends
					// as leave_type. Values 1 to 9 map to leave titles, and any other value leaves
					// the previous title in place.
					leaveType = data.getIntExtra("type", 1);
					switch (data.getIntExtra("type", 1)) {
						case 1:
							applyObject.setTitle("事假");
							break;
						case 2:
							applyObject.setTitle("病假");
							break;
						case 3:
							applyObject.setTitle("年假");
							break;
						case 4:
							applyObject.setTitle("调休");
							break;
						case 5:
							applyObject.setTitle("婚假");
							break;
						case 6:
							applyObject.setTitle("产假");
							break;
						case 7:
							applyObject.setTitle("陪产假");
							break;
						case 8:
							applyObject.setTitle("路途假");
							break;
						case 9:
							applyObject.setTitle("其它");
							break;
					}
					typeView.setText(applyObject.getTitle());
				}
			}
			break;
			case 3: {
				if (data != null) {
					// The approver picker returns the chosen codes as a comma-separated "members"
					// extra.
					loadMembers(data);
					personAdapter.setFriends(selectedFriends);
					personAdapter.notifyDataSetChanged();
				}
			}
			break;

			case 100: {
				//相机
				if (data != null) {
					Bundle bundle = data.getExtras();
					String imgPath = bundle.getString("imgfilepath");
					addPhoto(imgPath);
				}
			}
			break;

			case 101: {
				if (data != null) {
					String[] addImages = data.getStringArrayExtra("all_path");
					for (String url : addImages) {
						addPhoto(url);
					}
				}
			}
			break;
			default:
				break;
		}
	}

    private void loadMembers(Intent data) {
        // Rebuilds the list from scratch so that only the placeholder remains before the approvers
        // are re-inserted.
        selectedFriends.clear();
        //添加人员的默认图标
        IMFriend friend = new IMFriend();
        friend.setHeadUrl(String.valueOf(R.drawable.work_approval_add_selector));
        selectedFriends.add(friend);

        // A null intent keeps the current memberCodes, as when restoring from the cache.
        if (data != null) {
            memberCodes = data.getStringExtra("members");
        }
        //把自己过滤掉
        filterMemberCodes();
        // Codes not present in the application's friend map are skipped, and each found friend is
        // inserted just before the trailing placeholder.
        String[] personCodeArray = memberCodes.split("\\,");
        Map<String, IMFriend> friendMap = SOSApplication.getInstance().getFriendMap();
        for (String personCode : personCodeArray) {
            IMFriend imFriend = null;
            if (friendMap != null) {
                imFriend = friendMap.get(personCode);
                if (imFriend != null)
                    selectedFriends.add(selectedFriends.size() - 1, imFriend);
            }
        }
    }

    private void filterMemberCodes() {
        // Rewrites memberCodes to keep only codes whose friend is in the friend map, has a
        // non-empty user code, and whose user code is not this user's employeeCode. For example,
        // "a,b,c" where c's user code equals employeeCode becomes "a,b". An empty employeeCode
        // drops every code.
        String memCodes = "";
        if (!TextUtils.isEmpty(memberCodes)) {
            String[] personCodes = memberCodes.split("\\,");
            Map<String, IMFriend> friendMap = SOSApplication.getInstance().getFriendMap();
            IMFriend friend = null;
            for (String code : personCodes) {
                friend = null;
                if (friendMap != null) {
                    friend = friendMap.get(code);
                    if (friend != null) {
                        if (!TextUtils.isEmpty(friend.getUserCode()) && !TextUtils.isEmpty(employeeCode)) {
                            if (!employeeCode.equals(friend.getUserCode()))
                                memCodes += code + ",";
                        }
                    }
                }
            }
        }
        // Strips the trailing comma left by the loop; when nothing survives, memberCodes becomes
        // an empty string, which submitApply rejects.
        if (!TextUtils.isEmpty(memCodes))
            memberCodes = memCodes.substring(0, memCodes.length() - 1);
        else
            memberCodes = "";

    }

    /**
     * Builds 62 day labels starting 31 days before now. yearLabels is filled in
     * parallel so each index also carries its year.
     */
    private String[] buildDateOptions() {
        String[] startArray = new String[62];
        yearLabels = new String[62];
        Calendar c = Calendar.getInstance();
        long nowLong = System.currentTimeMillis();
        c.setTimeInMillis(nowLong);
        // Going back 31 days makes index 31 today and index 32 tomorrow, which showTimePicker uses
        // as its defaults.
        c.add(Calendar.DAY_OF_YEAR, -31);
        for (int i = 0; i < 62; i++) {
            startArray[i] = (String) DateFormat.format(
                    "yyyy年M月d日 EEEE", c);
            yearLabels[i] = (String) DateFormat.format(
                    "yyyy", c);
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        return startArray;
    }

    private String[] buildHourOptions() {
        String[] hourArray = new String[24];
        Calendar c = Calendar.getInstance();
        long nowLong = System.currentTimeMillis();
        c.setTimeInMillis(nowLong);
        // Only the hour is shown, so the labels are 24 consecutive hours starting at the current
        // hour. For example, at 14:xx the labels read 14时 to 23时 and then 0时 to 13时, so index 0 is
        // the current hour and index 1 the next.
        c.add(Calendar.MONTH, -1);
        for (int i = 0; i < 24; i++) {
            hourArray[i] = TimeUtils.formatTimestamp(c.getTime().getTime(), "H时");
            c.add(Calendar.HOUR_OF_DAY, 1);
        }
        return hourArray;
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so both option
     * lists reflect the creation time.
     */
    String[] dateOptions = buildDateOptions();
    String[] hourLabels = buildHourOptions();

    void showTimePicker(final OnPositionPairListener handler, boolean isBegin) {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, 3);
        builder.setTitle(R.string.select_begin_time);

        View timePicker = getLayoutInflater().inflate(R.layout.apply_date_picker_dialog_layout, null);
        builder.setView(timePicker);
        // The confirm listener receives the inflated picker view and the handler, so it can read
        // both picker positions when OK is pressed.
        builder.setPositiveButton(R.string.ok, new ApplyPeriodViewConfirmListener(this, timePicker, handler));

        NumberPicker datePicker = (NumberPicker) timePicker.findViewById(R.id.picker_data);
        datePicker.setDisplayedValues(dateOptions);
        datePicker.setMinValue(0);
        datePicker.setMaxValue(dateOptions.length - 1);
        // The begin time defaults to today. The end time defaults to tomorrow, or to today for the
        // out form, matching the 24-hour or 1-hour gap in fillDefaultTimes.
        if (isBegin)
            datePicker.setValue(31);
        else {
            if (applyType.equals("3"))
                datePicker.setValue(31);
            else
                datePicker.setValue(32);
        }
        datePicker.invalidate();
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // values can only be scrolled, not typed.
        datePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        NumberPicker hourPicker = (NumberPicker) timePicker.findViewById(R.id.picker_ampm);
        hourPicker.setDisplayedValues(hourLabels);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(hourLabels.length - 1);
        // The out form's end time defaults to the next hour; every other case starts at the
        // current hour.
        if (applyType.equals("3") && !isBegin)
            hourPicker.setValue(1);
        else
            hourPicker.setValue(0);
        hourPicker.invalidate();
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void bindDateViews() {
        LinearLayout startLayout = (LinearLayout) findViewById(R.id.apply_pick_data_start);
        LinearLayout endLayout = (LinearLayout) findViewById(R.id.apply_pick_data_end);
        // The main labels hold the date ("M月d日") and the sub labels hold the weekday and hour;
        // submitApply reads them back in that layout.
        startDateView = (TextView) findViewById(R.id.apply_start_date);
        endDateView = (TextView) findViewById(R.id.apply_end_date);
        startTimeView = (TextView) findViewById(R.id.apply_start_date_sub);
        endTimeView = (TextView) findViewById(R.id.apply_end_date_sub);

        startLayout.setOnClickListener(new ApplyDetailFirstToggleListener(this));

        endLayout.setOnClickListener(new ApplyDetailSecondToggleListener(this));
    }

    private void bindPeriodView() {
        periodView = (TextView) findViewById(R.id.apply_pick_period);
        periodView.setOnClickListener(new ApplyPeriodPickerListener(this));
    }

    private InitListener initListener = new ApplyDetailSpeechInitListener(this);
    private RecognizerListener recognizerListener = new ApplyDetailRecognizerListener(this);
    SpeechRecognizer speechRecognizer;
    private PopupWindow voicePopup;
    ImageView voiceVolumeView;

    private void initVoiceInput(String hint) {
        // The speech SDK is initialized with the app id from resources before any recognizer is
        // created.
        SpeechUtility.createUtility(this, "appid=" + getResources().getString(R.string.app_id));

        // reasonEdit is bound here rather than in each form's setup, so every form must call this
        // before attachWatchers and submitApply use it.
        reasonEdit = (EditText) findViewById(R.id.apply_pick_reason);
        reasonEdit.setHint(hint);
        View voiceLayout = getLayoutInflater().inflate(R.layout.layout_msc, null, false);
        voiceVolumeView = (ImageView) voiceLayout.findViewById(R.id.tv_msc_volume);
        voicePopup = new PopupWindow(voiceLayout);
        voicePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        voicePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView voiceBtn = (ImageView) findViewById(R.id.xunfei_btn);
        voiceBtn.setOnTouchListener(new ApplyDetailTouchListener(this));
    }

    private void bindContentView() {
        contentEdit = (EditText) findViewById(R.id.apply_common_content);
    }

    void startVoiceInput(View view) {
        if (voicePopup != null && !voicePopup.isShowing()) {
            voicePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
        }

        // The recognizer is created once and reused; its parameters are applied again before every
        // listening session.
        if (speechRecognizer == null)
            speechRecognizer = SpeechRecognizer.createRecognizer(this, initListener);
        configureRecognizer();
        speechRecognizer.startListening(recognizerListener);
    }

    final void stopVoiceInput() {
        // Both steps are null-checked, so this can be called even if voice input never started.
        if (voicePopup != null && voicePopup.isShowing())
            voicePopup.dismiss();
        if (speechRecognizer != null)
            speechRecognizer.stopListening();
    }

    /**
     * Requires speechRecognizer to be non-null; startVoiceInput calls it only after creating the
     * recognizer.
     */
    public void configureRecognizer() {
        String language = "zh_cn";
        speechRecognizer.setParameter("language", language);
        speechRecognizer.setParameter("accent", "mandarin");
        speechRecognizer.setParameter("speech_timeout", "120000");
    }

    final void showRecognizeFailedDialog() {
        DialogHelper.getInstance(this).showAlert("无法识别", "无法识别您的语音，建议手动输入", "确认", new ApplyDetailDialogListener(this));
    }

    private void fillDefaultTimes() {
        // Splitting on the comma yields the date part, such as "3月5日", and the weekday-plus-hour
        // part, such as "<weekday> 14时". The end is 24 hours later, or one hour later for the out
        // form.
        String formatBegin = TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()), "M月d日,EEEE HH时");
        String formatEnd = "";
        if (!applyType.equals("3"))
            formatEnd = TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis() + 24 * 60 * 60 * 1000), "M月d日,EEEE HH时");
        else
            formatEnd = TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis() + 60 * 60 * 1000), "M月d日,EEEE HH时");
        String startString = formatBegin;
        String endString = formatEnd;
        String[] fmtBeginArray = startString.split("\\,");
        String[] fmtEndArray = endString.split("\\,");
        // These views exist only on the leave, out and travel forms. The default period is index
        // 1, so it shows "1天", or "1小时" for the out form.
        if (startDateView != null && startTimeView != null && endDateView != null && endTimeView != null && periodView != null) {
            startDateView.setText(fmtBeginArray[0]);
            startTimeView.setText(fmtBeginArray[1]);
            endDateView.setText(fmtEndArray[0]);
            endTimeView.setText(fmtEndArray[1]);
            if (!applyType.equals("3"))
                periodView.setText(dayDurations[1]);
            else
                periodView.setText(hourDurations[1]);
        }
        // The year is stored separately because the date labels carry none; submitApply prefixes
        // it before parsing.
        startYear = TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()), "yyyy");
        endYear = TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis() + 24 * 60 * 60 * 1000), "yyyy");
    }

    final String normalizeDuration(String duration) {
        String toShow;
        if (!TextUtils.isEmpty(duration)) {
            // Drops zero parts of a "N天 M小时" duration. "0天 0小时" becomes empty, and "0天 5小时"
            // becomes " 5小时" with its leading space kept. "2天 0小时" becomes "2天 " because the
            // character four from the end is a space.
            if ("0天 0小时".equals(duration))
                toShow = "";
            else if (duration.startsWith("0天"))
                toShow = duration.substring(2, duration.length());
            else if (duration.endsWith("0小时") && (duration.length() == 3
                    || !Character.isDigit(duration.charAt(duration.length() - 4))))
                toShow = duration.substring(0, duration.length() - 3);
            else
                toShow = duration;
        } else
            toShow = duration;
        return toShow;
    }

    void submitApply(String applyType, View v) {
        // Checks run in order: own employee code, general content, travel address, then approvers.
        // Each failure shows a toast, re-enables the tapped view and returns before anything is
        // saved.
        if (TextUtils.isEmpty(employeeCode)) {
            Toast.makeText(this, getResources().getString(R.string.apply_no_my_self_data), Toast.LENGTH_LONG).show();
            v.setEnabled(true);
            return;
        } else if (contentEdit != null && TextUtils.isEmpty(contentEdit.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.apply_content_tips), Toast.LENGTH_LONG).show();
            v.setEnabled(true);
            return;
        } else if (businessAddressEdit != null && TextUtils.isEmpty(businessAddressEdit.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.apply_business_address_tips), Toast.LENGTH_LONG).show();
            v.setEnabled(true);
            return;
        } else if (TextUtils.isEmpty(memberCodes)) {
            Toast.makeText(this, getResources().getString(R.string.apply_donot_member_persons), Toast.LENGTH_LONG).show();
            v.setEnabled(true);
            return;
        }
        // The approver cache key uses the applyType field, while the bean type further down uses
        // the applyType parameter.
        PreferenceHelper.getInstance(hostActivity).putString(deviceId + "_" + this.applyType + "_cache_apply_persons", memberCodes);
        ApplyManager apply = new ApplyManager(hostActivity);
        ApplyBean smartBean = new ApplyBean();

        String flowCodes = "";
        String[] personCodeArray = null;
        JsonArray flowEmpInfo = new JsonArray();
        if (!TextUtils.isEmpty(memberCodes))
            personCodeArray = memberCodes.split("\\,");

        if (personCodeArray != null) {
            Map<String, IMFriend> friendMap = SOSApplication.getInstance().getFriendMap();
            IMFriend friend = null;
            for (String code : personCodeArray) {
                String employee_code = "";
                JsonObject2 flowEmp = null;
                friend = null;
                if (friendMap != null) {
                    friend = friendMap.get(code);
                    if (friend != null) {
                        employee_code = friend.getUserCode();
                        // Each approver found in the friend map becomes a JSON entry with its user
                        // code, name and state 0, and its user code is appended to the
                        // comma-separated flow string.
                        flowEmp = new JsonObject2();
                        try {
                            flowEmp.put("code", employee_code);
                            flowEmp.put("name", friend.getName());
                            flowEmp.put("state", 0);
                        } catch (JsonException e) {
                            Logger.verbose("ApplyDetailActivity", "create flowEmpInfo exception : " + Log.getStackTraceString(e));
                        }
                        flowEmpInfo.put(flowEmp);
                    }
                    flowCodes += employee_code + ",";
                }
            }
        }
        smartBean.setFlowEmpInfo(flowEmpInfo.toString());
        smartBean.setEmployeeName(DensityUtil.getEmployeeName());

        if (!TextUtils.isEmpty(flowCodes))
            flowCodes = flowCodes.substring(0, flowCodes.length() - 1);

        long start_time = 0;
        long end_time = 0;

        if (startDateView != null && startTimeView != null && endDateView != null && endTimeView != null) {
            String startYearTimeStr = startDateView.getText().toString();
            String mainEndTimeStr = startTimeView.getText().toString();
            String subStartTimeStr = endDateView.getText().toString();
            String subEndTimeStr = endTimeView.getText().toString();
            String substartTime8HourStr = "";
            if (!TextUtils.isEmpty(mainEndTimeStr))
                substartTime8HourStr = mainEndTimeStr.split(" ")[1];
            String subEndTime18HourStr = "";
            if (!TextUtils.isEmpty(subEndTimeStr))
                subEndTime18HourStr = subEndTimeStr.split(" ")[1];
            // The year, the date label and the hour are concatenated, such as "<year>3月5日14时", and
            // parsed with the pattern "yyyyMM月dd日HH时".
            start_time = TimeUtils.parseToMillis(startYear + startYearTimeStr + substartTime8HourStr, "yyyy" + "MM月dd日HH时");
            end_time = TimeUtils.parseToMillis(endYear + subStartTimeStr + subEndTime18HourStr, "yyyy" + "MM月dd日HH时");
        }

        String durTime = "";
        if (periodView != null)
            durTime = periodView.getText().toString();

        // Only the time-based forms need a period. The start plus the chosen days and hours must
        // not pass the end: a start at 14时 today with "1天" passes against an end at 14时 tomorrow,
        // but fails against 13时 tomorrow.
        if (!this.applyType.equals("4")) {
            if (TextUtils.isEmpty(durTime)) {
                Toast.makeText(this, getResources().getString(R.string.apply_time_is_null_tips), Toast.LENGTH_LONG).show();
                v.setEnabled(true);
                return;
            }
            if (TimeUtils.addOffset(start_time, parseDuration(durTime, "天"), parseDuration(durTime, "小时")) > end_time) {
                Toast.makeText(this, getResources().getString(R.string.apply_time_is_wrong_tips), Toast.LENGTH_LONG).show();
                v.setEnabled(true);
                return;
            }
        }

        String reasonStr = "";
        if (reasonEdit != null)
            reasonStr = reasonEdit.getText().toString();

        String addressStr = "";
        if (businessAddressEdit != null)
            addressStr = businessAddressEdit.getText().toString();

        smartBean.setEntCode(PreferenceHelper.getEntCode());
        smartBean.setEmployee_code(employeeCode);
        smartBean.setDeviceId(PreferenceHelper.getCurrentAccountFromContext(hostActivity));
        smartBean.setCode(PreferenceHelper.getEntCode() + "_" + String.valueOf(System.currentTimeMillis()));
        smartBean.setType(applyType);
        smartBean.setFlow(flowCodes);
        smartBean.setStart_time(String.valueOf(start_time));
        smartBean.setEnd_time(String.valueOf(end_time));
        // Leave and travel send the converted duration as out_day_num, the out form sends it as
        // out_hour_num, and the general form sends neither.
        if ("1".equals(applyType) || "2".equals(applyType)) {
            smartBean.setOut_day_num(apply.toHours(durTime));
        } else {
            smartBean.setOut_day_num("");
        }
        if ("3".equals(applyType)) {
            smartBean.setOut_hour_num(apply.toHours(durTime));
        }
        smartBean.setReason(reasonStr);
        smartBean.setOut_address(addressStr);
        // On the general form the content text is sent in the out_address field, replacing the
        // empty address.
        if ("4".equals(applyType) && contentEdit != null)
            smartBean.setOut_address(contentEdit.getText().toString());
        if ("1".equals(applyType)) {
            smartBean.setLeave_type(String.valueOf(leaveType));
        } else {
            smartBean.setLeave_type("");
        }
        smartBean.setCreateon(String.valueOf(System.currentTimeMillis()));
        // The placeholder is always the last entry when present, so the sublist excludes just that
        // entry and sends only real photo paths.
        List<String> paths = photoPaths.contains(String.valueOf(defaultPhotoResId))
                ? photoPaths.subList(0, photoPaths.size() - 1) : photoPaths;
        apply.submitApply(smartBean, paths);
        Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.apply_dealwith_success_tips), Toast.LENGTH_LONG).show();
        ApplyDetailActivity.this.finish();
    }

    private int parseDuration(String originalDuration, String suffix) {
        int durationValue = 0;
        // Reads the run of digits right before the suffix. "2天 5小时" gives 2 for "天" and 5 for
        // "小时", "10天" gives 10, and a missing suffix gives 0. The character just before the suffix
        // must be a digit, otherwise the parse throws.
        if (originalDuration.contains(suffix)) {
            int tempIndex = originalDuration.indexOf(suffix);
            // take every digit directly before the suffix, e.g. "10天"
            int digitStart = tempIndex - 1;
            while (digitStart > 0 && Character.isDigit(originalDuration.charAt(digitStart - 1)))
                digitStart--;
            durationValue = Integer
                    .valueOf(originalDuration.substring(digitStart, tempIndex));
        }
        return durationValue;
    }

    /**
     * Index equals the number of days, 0 to 31; fillDefaultTimes shows index 1.
     */
    String[] dayDurations = new String[]{"0天", "1天", "2天", "3天", "4天", "5天", "6天", "7天", "8天", "9天", "10天", "11天", "12天",
            "13天", "14天", "15天", "16天", "17天", "18天", "19天", "20天", "21天", "22天", "23天", "24天", "25天", "26天",
            "27天", "28天", "29天", "30天", "31天",};

    /**
     * Index equals the number of hours, 0 to 23; the out form defaults to index 1.
     */
    String[] hourDurations = new String[]{"0小时", "1小时", "2小时", "3小时", "4小时", "5小时", "6小时", "7小时", "8小时", "9小时", "10小时", "11小时", "12小时",
            "13小时", "14小时", "15小时", "16小时", "17小时", "18小时", "19小时", "20小时", "21小时", "22小时", "23小时",};

    @Override
    public String getUserTrackPageName() {
        // Set by whichever setup branch ran in onCreate, so it is null before onCreate.
        return pageName;
    }

}
