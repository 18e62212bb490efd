/*
 * Shows the memo chat thread for one customer, given by the "customerCode" and "customerName"
 * extras. Messages live in the conversations list bound to ImConversationAdapter. sendMessage and
 * the work-event handler append to that list, older pages are loaded on a background thread, and
 * server pages of 13 are requested with their responses passed to helper handler classes. Outgoing
 * text and voice notes are stored and shown first, then uploaded asynchronously. Activity results
 * drive a customer visit: a location pick (102) records the visit start and opens the visit screen
 * (785). Bus events are received only between onStart and onStop.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.BaseActivity;
import com.easemob.chatuidemo.adapter.VoicePlayClickListener;
import com.easemob.chatuidemo.widget.PasteEditText;
import com.easemob.util.VoiceRecorder;
import com.talnodex.DataCenter.DataModel.WorkEventData;
import com.talnodex.adapter.ImConversationAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.GuideHelper;
import com.talnodex.convertible.DynamicVisitIngActivity;
import com.talnodex.customer.CustomerContactManager;
import com.talnodex.customer.CustomerVisitHandler;
import com.talnodex.customer.VisitPlanTools;
import com.talnodex.customwidget.widget.PerformWorkWidget;
import com.talnodex.dao.PointInfo;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.im.dao.IMCustomerConversation;
import com.talnodex.im.dao.IMCustomerConversationDao;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.offline.UploadListener;
import com.talnodex.util.CustomerConversationManager;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NickName("khlt")
public class IMCustomerConversationActivity extends BaseActivity implements View.OnClickListener, UploadListener, PtrRefreshListener {
    /**
     * Customer key used in every DAO query, request body and outgoing message on this screen.
     */
    String customerCode;
    private String customerName;
    /**
     * Adapter's backing list. It is appended to on the main thread by sendMessage and
     * onEventMainThread, and each append is followed by notifying the adapter.
     */
    List<IMCustomerConversation> conversations;
    PtrClassicDefaultFrameLayout refreshLayout;
    ListView conversationList;
    ImConversationAdapter conversationAdapter;
    RelativeLayout moreContainer;
    /**
     * Fourteen recording animation frames, loaded once in initViews.
     */
    Drawable[] recordAnimDrawables;
    boolean dataLoaded;
    private InputMethodManager inputMethodManager;
    /**
     * Form key under which every request body JSON is posted, for both message uploads and history
     * requests.
     */
    private final String requestTag = "userImReqStr";
    VoiceRecorder voiceRecorder;
    PowerManager.WakeLock wakeLock;
    ImageView micImage;
    View recordingContainer;
    TextView recordingHint;
    private Button keyboardModeButton;
    private View pressToSpeakView;
    PasteEditText inputEditText;
    Button sendButton;
    private Button voiceModeButton;
    private LinearLayout editLayout;
    View moreView;
    Button moreButton;
    private PerformWorkWidget chatMoreMenu;
    TextView voiceSendHint;

    /**
     * onRefresh pages older messages only while this is 1. loadLatestMessages sets it to 2 and
     * loadMessagesByTime sets it to 3.
     */
    int loadType = 1;
    /*loadType
    * 1 下拉刷新
    * 2 加载最新消息
    * 3 按时间范围加载
    *
    * */

    Handler mainHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_customer_conversation);
        // initViews must run before setupConversationList, which needs conversationList and the
        // adapter target bound before it starts the first load.
        customerCode = getIntent().getStringExtra("customerCode");
        customerName = getIntent().getStringExtra("customerName");
        initViews();
        setupConversationList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while the screen is visible, so work events posted while it is stopped
        // are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WorkEventData data){
        // The event payload is not used. The customer's newest stored message is read back,
        // appended, and the list is scrolled to the end.
        IMCustomerConversation conversation = new IMCustomerConversationDao(this).getLastMsg(customerCode);
        conversations.add(conversation);
        conversationAdapter.notifyDataSetChanged();
        conversationList.setSelection(conversations.size()-1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the screen-dim wake lock only when it is held, stops any voice note that is
        // playing, and throws away an unfinished recording along with its overlay. Errors from the
        // recorder are only logged.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }
        try {
            if (voiceRecorder.isRecording()){
                voiceRecorder.discardRecording();
                recordingContainer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Logger.info("客户会话", "停止录音异常");
        }
    }

    @Override
    protected void onResume() {
        GuideHelper.noOpGuide(this, "guide_trace_from_customer_session");
        // Refreshes the work menu's visit state every time the screen comes back to the front.
        chatMoreMenu.refreshVisitState();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chatMoreMenu != null) {
            chatMoreMenu.unregisterEventBus();
        }
    }

    private void handleResult(Intent intent) {
        intent.getIntExtra("pos", -1);
        intent.getStringExtra("name");
        // Only "result" is used. It is a JSON contact string, and null or empty means nothing was
        // returned.
        String result = intent.getStringExtra("result");

        if (result == null || result.isEmpty()) {
            return;
        }
        try {
            CustomerContactManager ccm = new CustomerContactManager(
                    this.getApplicationContext());
            // Appends the returned contact to the customer's stored contact array and writes the
            // whole array back. The array is uploaded unless the user type check is true. Any
            // error is printed and then ignored.
            JsonArray jres = ccm.getContactsJson(this.customerCode);
            JsonObject2 jcontact = new JsonObject2(result);
            jres.add(jcontact);

            ccm.updateContactJson(jres.toString(), this.customerCode);
            if (!ApiUrls.isUserTypeOneFourFive()) {
                ccm.uploadContacts(this.customerCode, jres, jcontact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 with result code 300 carries a newly added contact.
        if (requestCode == 200 && resultCode == 300 && data != null) {
            handleResult(data);
        }
        // Request 102 is the location result started by startLocationActivity. The photo path and
        // description go into fields that startVisitActivity reads later.
        if (102 == requestCode && data != null) {
            PointInfo info = data.getParcelableExtra("pointInfo");
            visitImagePath = data.getStringExtra("intent_key_visit_img");
            visitImageDesc = data.getStringExtra("intent_key_visit_img_desc");

            // A missing photo path becomes "", so the visit intent never carries null for it.
            if (visitImagePath == null) {
                visitImagePath = "";
            }

            // "1" means an unplanned visit. When today's plan contains the customer, the type
            // becomes "0" and today's start millis is also passed as the plan date, so visitDate
            // and planDate hold the same string.
            String eventType = "1";
                /*是否是计划内外的判断*/
            String pid = null;
            if (VisitPlanTools.isCustomerInPlan(TimeUtils.todayStartMillis(),
                    customerCode)) {
                eventType = "0";
                pid = TimeUtils.todayStartMillis() + "";
            }
            // Records the visit start first, then opens the visit screen with the same event type
            // and dates.
            new CustomerVisitHandler(getApplicationContext()).startVisit(
                    info, customerCode, customerName,
                    TimeUtils.todayStartMillis() + "", pid, null,
                    eventType, true, null,
                    visitImagePath, visitImageDesc);
            // The third argument lands in "visitDate" and pid lands in "planDate".
            startVisitActivity(info, eventType, TimeUtils.todayStartMillis() + "", pid);
            //直接开始拜访客户
        } else if (requestCode == 23 && data != null) {
            // Request 23 reopens the location screen only when its result sets "loc". That
            // screen's result then comes back through the 102 branch.
            boolean isFromQianDao = data.getBooleanExtra("loc", false);
            if (isFromQianDao) {
                Intent intent = new Intent();
                intent.putExtra("titleName", "客户拜访");
                intent.putExtra("customerLoc", true);
                startLocationActivity(this, intent);
            }
        } else if (requestCode == 785 && data != null) {//拜访成功回调
            boolean isComplete = data.getBooleanExtra("isComplete", false);
            if (isComplete) {
                boolean isComplete2 = data.getBooleanExtra("isComplete", false);
            }
        }
    }

    /**
     * Marks the request as a photo capture and uses request code 102, so the result returns to the
     * location branch of onActivityResult on the activity that is passed in.
     */
    public void startLocationActivity(Activity activity, Intent intent) {
        intent.putExtra("is_to_take_photo", true);//标记是发起的拍摄
        intent.setClass(activity, InitiativeLocationActivity.class);
        activity.startActivityForResult(intent, 102);
    }

    /**
     * Filled from the 102 result and read by startVisitActivity. They start as "" so a visit
     * opened without a photo still sends non-null extras.
     */
    private String visitImagePath = "";
    private String visitImageDesc = "";

    /**
     * Opens the visit screen with request code 785. eventType travels as "isTemp", and pointInfo
     * is added only when a point was returned.
     */
    private void startVisitActivity(PointInfo info, String eventType, String visitDate, String planDate) {
        Intent intent = new Intent();
        intent.putExtra("customerCode", customerCode);
        intent.putExtra("customerName", customerName);
        intent.putExtra("visitDate", visitDate);
        intent.putExtra("planDate", planDate);
        intent.putExtra("isTemp", eventType);
        intent.putExtra("intent_key_visit_img", visitImagePath);
        intent.putExtra("intent_key_visit_img_desc", visitImageDesc);
        intent.putExtra("moduleid", "1101");
        intent.putExtra("modulesid", "29");
        intent.putExtra("titleName", customerName);
        intent.putExtra("btnName", "完成");


        intent.setClass(this, DynamicVisitIngActivity.class);

        if (info != null) {
            intent.putExtra("pointInfo", info);
        }
        startActivityForResult(intent, 785);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.top_activity_name)).setText(customerName);

        ImageView c = (ImageView) findViewById(R.id.top_activity_icon);
        c.setVisibility(View.VISIBLE);
        c.setBackgroundResource(R.drawable.im_label_customer);

        ImageView btn1 = (ImageView) findViewById(R.id.top_right_btn1);
        btn1.setVisibility(View.VISIBLE);
        btn1.setOnClickListener(this);
        findViewById(R.id.top_right_btn).setOnClickListener(this);

        findViewById(R.id.top_left_text).setOnClickListener(this);

        conversationList = (ListView) findViewById(R.id.conversation_item_list);
        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.ptr_im_customer_conversation);
        refreshLayout.setRefreshTimeVisibility(View.GONE);
        refreshLayout.setPullRefreshEnable(true);
        refreshLayout.setOnRefreshListener(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard stays hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Screen-dim wake lock. onPause releases it when it is held.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        recordingContainer = findViewById(R.id.recording_container);
        inputEditText = (PasteEditText) findViewById(R.id.et_sendmessage);
        editLayout = (LinearLayout) findViewById(R.id.edittext_layout);
        //加号按钮View
        moreView = findViewById(R.id.more);
        moreButton = (Button) findViewById(R.id.btn_more);
        sendButton = (Button) findViewById(R.id.btn_send);
        keyboardModeButton = (Button) findViewById(R.id.btn_set_mode_keyboard);
        voiceModeButton = (Button) findViewById(R.id.btn_set_mode_voice);
        pressToSpeakView = findViewById(R.id.btn_press_to_speak);
        micImage = (ImageView) findViewById(R.id.mic_image);
        voiceSendHint = (TextView) findViewById(R.id.tv_voice_send_hint);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        moreContainer = (RelativeLayout) findViewById(R.id.more_container);
        
        // The work menu is bound to this customer and built inside moreContainer. onResume calls
        // it unguarded, so it must be created here.
        chatMoreMenu = new PerformWorkWidget(this);
        chatMoreMenu.setCustomer(customerCode);
        chatMoreMenu.createView(moreContainer);

        // The screen opens with the more panel showing.
        moreView.setVisibility(View.VISIBLE);
        moreContainer.setVisibility(View.VISIBLE);

        recordAnimDrawables =
                new Drawable[]{getResources().getDrawable(R.drawable.record_animate_01),
                        getResources().getDrawable(R.drawable.record_animate_02),
                        getResources().getDrawable(R.drawable.record_animate_03),
                        getResources().getDrawable(R.drawable.record_animate_04),
                        getResources().getDrawable(R.drawable.record_animate_05),
                        getResources().getDrawable(R.drawable.record_animate_06),
                        getResources().getDrawable(R.drawable.record_animate_07),
                        getResources().getDrawable(R.drawable.record_animate_08),
                        getResources().getDrawable(R.drawable.record_animate_09),
                        getResources().getDrawable(R.drawable.record_animate_10),
                        getResources().getDrawable(R.drawable.record_animate_11),
                        getResources().getDrawable(R.drawable.record_animate_12),
                        getResources().getDrawable(R.drawable.record_animate_13),
                        getResources().getDrawable(R.drawable.record_animate_14)};
        // recordHandler is declared near the end of the class, but field initializers run during
        // construction, so it is already set when this line runs.
        voiceRecorder = new VoiceRecorder(recordHandler);
        // Hold-to-talk, text box taps, typing and list touches are handled by helper classes that
        // receive this activity.
        pressToSpeakView.setOnTouchListener(new IMCustomerConversationVoiceTouchListener(this));
        inputEditText.setOnClickListener(new IMCustomerConversationHideListener(this));
        inputEditText.addTextChangedListener(new IMCustomerConversationInputWatcher(this));
        conversationList.setOnTouchListener(new IMCustomerConversationTouchListener(this));
    }

    private void setupConversationList() {
        // Keeps an existing list if one is set. The adapter is bound to the list, all stored
        // messages for the customer are marked read, and then the first page is loaded from offset
        // 0.
        dataLoaded = true;
        if (conversations == null) {
            conversations = new ArrayList<>();
        }
        conversationAdapter = new ImConversationAdapter(this);
        conversationAdapter.setConversations(conversations);
        conversationList.setAdapter(conversationAdapter);
        new IMCustomerConversationDao(this).setAllMsgRead(customerCode);
        loadMoreMessages(0);
    }

    /**
     * Switches to text input. Send replaces the more button only when the box already holds text.
     */
    public void setModeKeyboard(View view) {
        editLayout.setVisibility(View.VISIBLE);
        moreView.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        voiceModeButton.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        pressToSpeakView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(inputEditText.getText())) {
            moreButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches to hold-to-talk. The keyboard is hidden first and the send button is replaced by
     * the more button.
     */
    public void setModeVoice(View view) {
        hideKeyboard();
        editLayout.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        pressToSpeakView.setVisibility(View.VISIBLE);
        moreContainer.setVisibility(View.VISIBLE);
    }

    final void hideKeyboard() {
        // The ALWAYS_HIDDEN mode set in initViews is a different value from STATE_HIDDEN, so this
        // check still lets the keyboard be hidden. Nothing is done when no view has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Toggles the more panel. Opening it hides the keyboard first.
     */
    public void more(View view) {
        if (moreView.getVisibility() == View.GONE) {
            hideKeyboard();
            moreView.setVisibility(View.VISIBLE);
            moreContainer.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }

    public void editClick(View view) {
        // Tapping the text box jumps to the last message and closes the more panel if it is open.
        conversationList.setSelection(conversationList.getCount() - 1);
        if (moreView.getVisibility() == View.VISIBLE) {
            moreView.setVisibility(View.GONE);
        }
    }

    void sendVoiceMessage(String duration, String path) {
        // A voice note is sent only when its recorded file exists. The duration string becomes
        // both the text and the sound length.
        if (new File(path).exists()) {
            sendMessage(duration, Collections.singletonList(path));
        }
    }

    /**
     * Builds a local record with id deviceId + "_" + current millis, continuous 3 and type "9",
     * marked read and memo. It is saved and shown before the upload starts, so it stays listed
     * whatever the upload does.
     */
    private void sendMessage(String content, List<String> files) {
        IMCustomerConversation conversation = new IMCustomerConversation();
        conversation.setContinuous(3);
        conversation.setIsRead(true);
        conversation.setCustomerCode(customerCode);
        conversation.setContentType(0);
        conversation.setCreateon(System.currentTimeMillis());
        conversation.setType("9");
        String id = DeviceInfo.getDeviceId(this);
        conversation.setId(id + "_" + System.currentTimeMillis());
        conversation.setIsMemo(true);
        conversation.setLoginId(PreferenceHelper.getImId());
        conversation.setText(content);

        if (files != null) {
            String fileNames = "";
            // Joins paths with ";". For example, ["a.amr","b.amr"] gives "a.amr;b.amr". The
            // content doubles as the sound length whenever a file list is passed, even an empty
            // one.
            for (int i = 0; i < files.size(); i++) {
                if (i == 0) {
                    fileNames += files.get(i);
                } else {
                    fileNames += (";" + files.get(i));
                }
            }
            conversation.setFiles(fileNames);
            conversation.setSoundLength(content);
        }

        conversation.save();
        conversations.add(conversation);
        conversationAdapter.setConversations(conversations);
        conversationAdapter.notifyDataSetChanged();

        JSONObject json = new JSONObject();
        try {
            json.put("loginId", conversation.getLoginId());
            json.put("entCode", PreferenceHelper.getEntCode());
            json.put("text", content);
            json.put("id", conversation.getId());
            json.put("customerCode", conversation.getCustomerCode());
            json.put("isMemo", 1);
            // soundLength goes to the server only for a non-empty file list. Text messages pass
            // null files.
            if (files != null && files.size() != 0){json.put("soundLength", content);}
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = ApiUrls.getSendCircleMessageUrl();
        AsyncUploader sendMessage = new AsyncUploader(this);
        sendMessage.setUploadListener(this);

        RequestParams params = new RequestParams(requestTag, json.toString());
        if (files != null&& files.size() !=0) {
            params.setFiles(files);
            params.setHasFiles(true);
        }
        // Upload runs asynchronously with this activity as listener. onRequestSaved is empty, so
        // the response is not handled here.
        sendMessage.uploadAsync(url, "common", params);

        // Updates the customer's conversation summary with the new message.
        CustomerConversationManager.updateCustomerConversation(conversation);
    }

    @Override
    public void onRequestSaved(int requestId, String tag, String response) {
    }

    /**
     * offset is the number of messages already held, so 0 loads the first page. The load runs on a
     * new thread.
     */
    void loadMoreMessages(final int offset) {
        new Thread(new IMCustomerConversationLoadTask(this, offset)).start();
    }

    /**
     * Marks page edges before saving. The first message gets 1. The last gets 4 when the page is
     * shorter than 13, for example 5 items, and 2 otherwise. With a single message, the 1 is
     * overwritten by 4. The list must not be empty, because get(0) is called. Every message is
     * saved under this customer as read, and type "9" messages are saved as memo.
     */
    void saveMessages(List<IMCustomerConversation> circleMessages) {
        circleMessages.get(0).setContinuous(1);
        if (circleMessages.size() < 13) {
            circleMessages.get(circleMessages.size() - 1).setContinuous(4);
        } else {
            circleMessages.get(circleMessages.size() - 1).setContinuous(2);
        }
        IMCustomerConversationDao dao = new IMCustomerConversationDao(this);
        for (IMCustomerConversation circleMessage : circleMessages) {
            circleMessage.setCustomerCode(customerCode);
            circleMessage.setIsRead(true);
            if (circleMessage.getType().equals("9")){
                circleMessage.setIsMemo(true);
            }
            dao.saveOrUpdate(circleMessage);
        }
    }

    /**
     * Asks for the newest page of 13 memo messages from createon 0 and switches loadType to 2. The
     * response goes to IMCustomerConversationRefreshHandler.
     */
    final void loadLatestMessages() {
        loadType = 2;
        JSONObject object = new JSONObject();
        try {
            object.put("createon", 0)
                    .put("loginId", PreferenceHelper.getImId())
                    .put("entCode", PreferenceHelper.getEntCode())
                    .put("pageSize", String.valueOf(13))
                    .put("handStyle", "1")
                    .put("isMemo", "1")
                    .put("customerCode", customerCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient appManager = SOSApplication.getAppManager();
        RequestParams params = new RequestParams();
        params.put(requestTag, object.toString());
        appManager.sendRequest(this,
                ApiUrls.getCircleMessageForCustomerUrl(), params,
                new IMCustomerConversationRefreshHandler(this));
    }

    /**
     * Asks for up to 13 memo messages in a time range and switches loadType to 3. endTime is sent
     * as end + 1; for example, end 500 goes out as 501.
     */
    void loadMessagesByTime(long start, long end) {
        loadType = 3;
        JSONObject object = new JSONObject();
        try {
            object.put("startTime", start)
                    .put("endTime", end + 1)
                    .put("loginId", PreferenceHelper.getImId())
                    .put("entCode", PreferenceHelper.getEntCode())
                    .put("pageSize", String.valueOf(13))
                    .put("handStyle", "1")
                    .put("customerCode", customerCode)
                    .put("isMemo", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient appManager = SOSApplication.getAppManager();
        RequestParams params = new RequestParams();
        params.put(requestTag, object.toString());

        appManager.sendRequest(this,
                ApiUrls.getCircleMessageForCustomerUrl(), params,
                new IMCustomerConversationRangeRefreshHandler(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                this.finish();
                UserTrackLogger.logButtonClick("fh");
                break;
            case R.id.top_right_btn:
                Intent intent = new Intent(this, IMCustomerSetActivity.class);
                intent.putExtra("customerCode", customerCode);
                intent.putExtra("customerName", customerName);
                startActivity(intent);
                UserTrackLogger.logButtonClick("sz");
                break;
            case R.id.top_right_btn1:
                Intent detailIntent = new Intent(this, CustomerDetailActivity.class);
                detailIntent.putExtra("code", customerCode);
                startActivity(detailIntent);
                UserTrackLogger.logButtonClick("khxq");
                break;
            case R.id.btn_send:
                String content = inputEditText.getText().toString();
                // Empty input is ignored. The box is cleared before the message is sent.
                if (!TextUtils.isEmpty(content)) {
                    hideKeyboard();
                    inputEditText.setText("");
                    sendMessage(content, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // Pull-down loads older messages, starting after the ones already held, only in mode 1.
        // Other modes just log.
        if (loadType == 1) {
            loadMoreMessages(conversations.size());
        }else {
            Logger.info("客户会话", "onRefreshBegin: refreshing new data");
        }
    }

    private Handler recordHandler = new IMCustomerConversationImageHandler(this);

    /**
     * Posts to mainHandler, so this can be called from any thread and the runnable still runs on
     * the UI thread.
     */
    final void scheduleScrollToBottom() {
        mainHandler.post(new IMCustomerConversationStopRefreshRunnable(this));
    }
}
