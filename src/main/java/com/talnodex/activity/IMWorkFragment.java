/*
 * Shows the work-circle feed as a pull-to-refresh, load-more list of posts, with a header for the
 * signed-in user, like, comment and reply actions, and a menu for starting a new post. In the
 * normal feed (mode 0), loading goes through WorkCircleManager, whose results return through
 * onResult and are posted to the handler. Search mode (any other mode) posts a JSON request itself
 * and hands the reply to IMWorkFragmentResponseHandler. workInfos is the list shared by the
 * adapter and every click callback, which index it by the position the adapter reports. setMode
 * and setSearchCondition must be called before onActivityCreated, because initViews reads mode to
 * decide whether the header and pull refresh exist.
 */
package com.talnodex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.adapter.WorkFeedAdapter;
import com.talnodex.adapter.WorkFeedListener;
import com.talnodex.application.SOSApplication;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.GuideHelper;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.WorkCircleManager;
import com.talnodex.dao.IMWorkComment;
import com.talnodex.dao.IMWorkInfo;
import com.talnodex.dao.IMWorkNewMsg;
import com.talnodex.dao.IMWorkSearchCondition;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.fragment.BasePageFragment;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.messages.ImWorkMsgEvent;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.widget.CommentPopupWindow;
import com.talnodex.widget.OnPopClickListener;
import com.talnodex.widget.SoftInputTextLayout;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListener;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fragment is itself the listener for the adapter, the comment popup, the list, the refresh
 * layout and its buttons, so each of those callbacks lands in a method below.
 */
@NickName("gtgzq")//工作圈
public class IMWorkFragment extends BasePageFragment implements View.OnClickListener, WorkFeedListener,
        MessageReceiver, OnPopClickListener, LoadMoreListener, PtrRefreshListener,
        View.OnLongClickListener {
    PtrClassicDefaultFrameLayout refreshLayout;
    ClassicLoadMoreListView listView;
    /**
     * Index into workInfos of the post whose popup or reply was last opened; toggleFabulous and
     * sendComment act on this post.
     */
    private int selectedPosition;
    WorkFeedAdapter adapter;
    private CommentPopupWindow commentPopup;
    private SoftInputTextLayout commentLayout;
    private InputMethodManager inputMethodManager;
    private EditText commentInput;
    private View rootView;
    /**
     * Index of the comment being replied to within the selected post's comment list; set in
     * onCommentItemClick and range-checked in sendComment.
     */
    private int replyIndex;
    private View headerView;
    private TextView nameText;
    private TextView departmentText;
    private ImageView headIcon;
    private String userId;
    private WorkCircleManager workCircleManager;
    /**
     * Handed to the adapter in initData; each change made here is followed by
     * notifyDataSetChanged.
     */
    List<IMWorkInfo> workInfos = new ArrayList<IMWorkInfo>();
    /**
     * 2 means a plain comment and 3 a reply. sendComment treats only 3 as a reply, so any other
     * value, including the initial 0, sends a plain comment.
     */
    private int commentMode = 0;
    /**
     * Receives the Messages that onResult forwards from WorkCircleManager; its pending messages
     * are cleared in onDestroyView.
     */
    Handler handler = new IMWorkFragmentHandler(this);
    LinearLayout loadingLayout;
    private int pageCount = 0;
    /**
     * Sent as "createon" in every search request; resetCreateTime sets it back to 0 when a new
     * search is applied.
     */
    long createTime;
    /**
     * 0 is the normal feed, with header and pull refresh; any other value is search-result mode,
     * which pages through requestSearch instead.
     */
    private int mode;
    private IMWorkSearchCondition searchCondition;
    /**
     * Set when a load-more starts so that repeated scroll callbacks cannot start a second request
     * while it stays true.
     */
    boolean loadingMore;
    // Only the first non-empty load scrolls the list back to the top.
    boolean firstLoad = true;
    boolean initialized;
    private String empName;
    private String headUrl;
    private PopupWindow popupMenu = null;

    TextView sendButton;

    private TextView newMsgText;

    /**
     * Read by initViews, onStart, onVisible and onLoadMore, so it has to be set before the
     * fragment's views are built.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSearchCondition(IMWorkSearchCondition searchCondition) {
        this.searchCondition = searchCondition;
    }

    /**
     * The next requestSearch then sends createon 0.
     */
    public void resetCreateTime() {
        createTime = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so that initViews can look up child views once onActivityCreated runs.
        rootView = inflater.inflate(R.layout.fragment_im_work, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This registration is undone in onDestroyView.
        EventBus.getDefault().register(this);
        // initViews must run first, because initData uses listView, loadingLayout and
        // commentInput, which are looked up there.
        initViews();
        initData();
        initialized = true;

        // commentPopup is created inside initViews, so its dismiss listener can only be attached
        // after that call.
        commentPopup.setOnDismissListener(new IMWorkFragmentDismissListener(this));

    }

    @Override
    public void onStart() {
        super.onStart();
        // In mode 1 the loading layout that initData shows is hidden again on every start.
        if (mode == 1) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void refreshWork() {
        // Asks for as many posts as are already listed, so a refresh does not shrink the feed. For
        // example, 23 listed posts give requestCircle(23), and an empty list gives -1, which
        // requestCircle turns into 10.
        requestCircle((workInfos == null || workInfos.size() == 0) ? -1 : workInfos.size());
        ImHelper.startUnreadCountTask(activity);
    }

    @Override
    public void onVisible() {
        refreshHeader();
        // Only the normal feed loads when the page becomes visible. Search mode waits for
        // applySearch or load-more.
        if (mode == 0) {
            GuideHelper.showGuideOnce(activity, "guide_explain_from_workcicle");
            initialized = true;
            refreshWork();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops results still queued from onResult so that none are handled after the views are
        // gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        sendButton = (TextView) rootView.findViewById(R.id.btn_im_work_send);
        sendButton.setOnClickListener(this);
        // Starts unclickable; initData attaches a text watcher to commentInput.
        sendButton.setClickable(false);
        commentInput = (EditText) rootView.findViewById(R.id.et_im_work_comment);
        refreshLayout = (PtrClassicDefaultFrameLayout)rootView.findViewById(R.id.ptr_im_work_info);
        listView = (ClassicLoadMoreListView)rootView.findViewById(R.id.lv_im_work_info);
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        refreshLayout.setRefreshTimeVisibility(View.GONE);
        // Four prompt texts for the pull-to-refresh header, one for each state of the pull.
        refreshLayout.setTitleTexts(new String[]{"世界那么大，我想刷新看看", "松开刷新", "正在刷新...", "刷新完成"});
        listView.setOnMoreRefreshListener(this);
        refreshLayout.setOnRefreshListener(this);
        commentLayout = (SoftInputTextLayout) rootView.findViewById(R.id.ll_im_work_comment);
        // The visibility listener on the comment bar is attached only when the host is
        // MainFragmentActivity.
        if(getActivity() instanceof MainFragmentActivity){
            commentLayout.setOnVisiblityChangeListener(new IMWorkFragmentMenuListener(this));
        }
        loadingLayout = (LinearLayout)rootView.findViewById(R.id.ll_loading);
        commentPopup = new CommentPopupWindow(activity, this);
        listView.setFooterDividersEnabled(false);
        listView.setPullLoadEnable(true);

        listView.setOnTouchListener(new IMWorkFragmentTouchListener(this));

        // Inflated with the list as parent so that list layout params apply, but not attached; it
        // becomes a list header only in mode 0 below.
        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_im_work_head, listView, false);
        headIcon = (ImageView) headerView.findViewById(R.id.btn_im_work_icon);
        nameText = (TextView) headerView.findViewById(R.id.tv_head_name);
        departmentText = (TextView) headerView.findViewById(R.id.tv_head_department);
        headerView.setOnClickListener(this);
        headerView.findViewById(R.id.im_search).setOnClickListener(this);

        newMsgText = (TextView) headerView.findViewById(R.id.tv_new_msg_txt);
        newMsgText.setOnClickListener(this);

        // In mode 0 the header takes list position 0, so adapter item n sits at list position n +
        // 1. Other modes have no header and no pull refresh.
        if (mode == 0) {
            refreshLayout.setPullRefreshEnable(true);
            listView.addHeaderView(headerView);
        } else {
           refreshLayout.setPullRefreshEnable(false);
        }
    }

    /**
     * Fills the header from the friend map entry for the current IM id, or, when there is none,
     * from the local user record for userId. The head URL and name are also kept in fields,
     * because onActivityResult uses them for a newly sent post. userId must already be set;
     * initData sets it before its own call.
     */
    private void refreshHeader(){
        Map<String, IMFriend> friendMap = SOSApplication.getInstance().getFriendMap();
        IMFriend friend = friendMap.get(PreferenceHelper.getImId());
        String department = null;
        if (friend != null) {
            headUrl = friend.getHeadUrl();
            empName = friend.getName();
            department = friend.getDepartment();
        } else {
            UserInfoDbDao dbDao = new UserInfoDbDao(activity);
            UserInfo userInfo = dbDao.findUserByAccount(userId);
            headUrl = userInfo.getHeaderUrl();
            empName = userInfo.getEmpName();
            department = userInfo.getDptName();
        }

        if (headIcon != null) {
            String absPath = ImageUrlHelper.getImageUrl(headUrl);
            // A non-empty image URL is loaded at 40dp with the user's default head resource in the
            // options; otherwise the default head resource is shown directly.
            if (!TextUtils.isEmpty(absPath)) {
                Logger.info("Test", "absPath: " + absPath);
                SOSApplication.getGlobalImageLoader().displayImage(absPath, headIcon, ImageOptionsUtil.createOptions(
                        DensityUtil.dpToPx(activity, 40.0F), ImHelper.getChatHeadRes(userId)));
            } else {
                headIcon.setImageResource(ImHelper.getChatHeadRes(userId));
            }
        }
        nameText.setText(empName);
        departmentText.setText(department);
    }

    private void initData() {
        // The manager needs this fragment as its listener before any request, since its results
        // come back only through onResult.
        workCircleManager = new WorkCircleManager(activity);
        workCircleManager.setHandlerListener(this);
        userId = PreferenceHelper.getCurrentAccountFromContext(activity);
        refreshHeader();
        adapter = new WorkFeedAdapter(activity, workInfos);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        loadingLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        // On first creation the list is empty, so load-more stays off until there are posts to
        // page after.
        if (workInfos == null || workInfos.size() == 0) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }

        commentInput.addTextChangedListener(new IMWorkFragmentCommentWatcher(this));
    }

    private void openImagePager(int position, String[] picPath) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        // Sent to the image viewer as an array, with the tapped image's index, and with deleting
        // turned off.
        intent.putExtra("image_urls", picPath);
        intent.putExtra("image_index", position);
        intent.putExtra("isDelete", false);
        startActivity(intent);
    }

    private void requestCircle(int count) {
        // -1 means no posts are listed yet and becomes a request for 10; any other count is passed
        // on unchanged.
        workCircleManager.refreshCircleAsync(null, count == -1 ? 10 : count);
    }

    public void applySearch(IMWorkSearchCondition searchCondition) {
        // The cursor is cleared before the new condition is stored, so the request starts from
        // createon 0 instead of continuing an earlier search.
        resetCreateTime();
        setSearchCondition(searchCondition);
        requestSearch();
    }

    /**
     * Does nothing while searchCondition is null. Otherwise it sends the fixed paging fields and
     * adds each optional filter only when that filter is non-empty.
     */
    public void requestSearch() {
        JsonObject2 object = new JsonObject2();
        if (searchCondition != null) {
            try {
                object.put("createon", createTime);
                object.put("loginId", PreferenceHelper.getImId());
                object.put("pageSize", String.valueOf(10));
                object.put("handStyle", "2");
                object.put("entCode", PreferenceHelper.getEntCode());
                if (!TextUtils.isEmpty(searchCondition.getCustomerCode())) {
                    object.put("customerCode", searchCondition.getCustomerCode());
                }
                if (!TextUtils.isEmpty(searchCondition.getWorkTypeId())) {
                    object.put("moduleId", searchCondition.getWorkTypeId());
                }
                if (!TextUtils.isEmpty(searchCondition.getDepartmentCode())) {
                    object.put("deptCode", searchCondition.getDepartmentCode());
                }
                if (!TextUtils.isEmpty(searchCondition.getEmployeeId())) {
                    object.put("employeeCode", searchCondition.getEmployeeId());
                }
                if (!TextUtils.isEmpty(searchCondition.getStartTime())) {
                   object.put("startTime", searchCondition.getStartTime());
                }
                if (!TextUtils.isEmpty(searchCondition.getEndTime())) {
                    object.put("endTime", searchCondition.getEndTime());
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
            Logger.info("IMWorkFragment", "search request: " + object.toString());
            HttpClient client = SOSApplication.getAppManager();
            RequestParams requestParams = new RequestParams();
            requestParams.put("userImReqStr", object.toString());
            // The JSON string goes as the single form field userImReqStr, and
            // IMWorkFragmentResponseHandler receives the reply.
            client.post(getActivity().getApplicationContext(), ApiUrls.getCircleMessageUrl(), requestParams,
                    new IMWorkFragmentResponseHandler(this));
        }
    }



    /**
     * Returns a new list and never null. It is empty for an empty response or one without
     * "imData". If parsing fails partway, the posts parsed before the failure are kept and the
     * error is logged. The local list shadows the field, so the feed itself is not changed here.
     */
    List<IMWorkInfo> parseWorkInfos(String response) {
        List<IMWorkInfo> workInfos = new ArrayList<IMWorkInfo>();
        if (!TextUtils.isEmpty(response)) {
            try {
                JsonObject2 json = new JsonObject2(response);
                JsonArray imDataArray;
                if (json.has("imData")) {
                    imDataArray = json.getJsonArray("imData");
                    for (int i = 0 ; i < imDataArray.size() ; i++) {
                        JsonObject2 imJson = imDataArray.getJsonObject(i);
                        IMWorkInfo workInfo = new IMWorkInfo(getActivity());
                        // Each array element is filled into its own IMWorkInfo by
                        // analyticalMessageInfo.
                        workInfo.analyticalMessageInfo(imJson);
                        workInfos.add(workInfo);
                    }
                }
            } catch (Exception e) {
                Logger.error("IMWork", Log.getStackTraceString(e));
            }
        }
        return workInfos;
    }

    private void openPersonal(String userId) {
        Intent intent = new Intent(activity, IMWorkPersonalActivity.class);
        intent.putExtra("intent_user_id", userId);
        startActivity(intent);
    }

    /**
     * Checks whether the current IM id is already among the post's likes. If it is, the like is
     * removed; if not, one is added. A null like list counts as not liked, so a like is added.
     */
    private void toggleFabulous() {
        IMWorkInfo info = workInfos.get(selectedPosition);

        List<IMWorkComment> fabulousList = info.getFabulous();
        // 判断是否已点赞，如存在，则为取消点赞
        boolean isExist = false;
        String userId = PreferenceHelper.getImId();
        if (fabulousList != null) {
            for (int i = 0; i < fabulousList.size(); i++) {
                if (userId.equals(fabulousList.get(i).getUserId())) {
                    // 已点赞,提交服务器取消点赞
                    isExist = true;
                    break;
                }
            }
        }

        if (isExist) {
            workCircleManager.removeFabulous(info);
            adapter.notifyDataSetChanged();
        } else {
            workCircleManager.addFabulous(info);
            adapter.notifyDataSetChanged();
        }
    }

    // 发送评论
    private void sendComment() {
        IMWorkInfo info = workInfos.get(selectedPosition);
        List<IMWorkComment> comments = info.getComment();
        if (comments == null) {
            comments = new ArrayList<IMWorkComment>();
        }

        // 评论内容
        String content = commentInput.getText().toString();

        if (commentMode == 3) {//回复评论
            if (comments.size() > replyIndex) {
                comments.get(replyIndex).getId();
                workCircleManager.addReply(info, content, comments.get(replyIndex).getId());
            }
        } else {
            //发送评论
            workCircleManager.addComment(info, content);

        }
        workInfos.get(selectedPosition).setComment(comments);
        adapter.notifyDataSetChanged();
        // The input is emptied on every send, including when a reply was skipped.
        commentInput.setText("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                if (data != null) {
                    String content = data.getStringExtra("result_intent_text");
                    String userId = data.getStringExtra("result_intent_userId");
                    String id = data.getStringExtra("result_intent_id");
                    ArrayList<String> picPath = data.getStringArrayListExtra("result_intent_path");
                    for (int i = 0; i < picPath.size(); i++) {
                        picPath.set(i, "file:///" + picPath.get(i));
                    }
                    IMWorkInfo workInfo = new IMWorkInfo(activity);
                    workInfo.setUserId(userId);
                    workInfo.setId(id);
                    workInfo.setMessage(content);
                    workInfo.setPicPath(picPath);
                    workInfo.setType("7");
                    workInfo.setCreateon(System.currentTimeMillis());
                    workInfo.setUpdateon(System.currentTimeMillis());
                    // Author icon and name come from the fields that refreshHeader filled.
                    workInfo.setIconPath(headUrl);
                    workInfo.setNickname(empName);
                    workInfos.add(0, workInfo);
                    adapter.notifyDataSetChanged();
                }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the keyboard and the comment bar before sendComment reads commentInput;
            // sendComment clears the input afterwards.
            case R.id.btn_im_work_send: // 点击发送按钮
                hideKeyboard();
                commentLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_out));
                commentLayout.setVisibility(View.GONE);
                sendComment();
                break;
            case R.id.imageview_add_imwork:
                showMenu(v);
                break;
            case R.id.btn_take_photo:
                Intent intent = new Intent(activity, IMWorkSendMessageActivity.class);
                intent.putExtra("intent_start_mode", 1);
                startActivityForResult(intent, 100);
                UserTrackLogger.logButtonClick("pz");
                break;
            case R.id.btn_pick_photo:
                Intent galleryIntent = new Intent(activity, IMWorkSendMessageActivity.class);
                galleryIntent.putExtra("intent_start_mode", 2);
                startActivityForResult(galleryIntent, 100);
                UserTrackLogger.logButtonClick("cxcxz");
                break;
            // The header view and the views inside it are matched here rather than by case labels,
            // because the header is identified by the view object itself.
            default:
                if (v == headerView) {
                    openPersonal(PreferenceHelper.getImId());
                    UserTrackLogger.logButtonClick("grdt");
                } else if (v.getId() == R.id.tv_new_msg_txt) {
                    IMWorkNewMsg newMsg = (IMWorkNewMsg) v.getTag();
                    if (newMsg != null) {
                        // The read thread starts before either screen opens, whatever the count.
                        startReadThread();
                        // A single new message whose bus_type is neither 0 nor 7 opens its post
                        // directly. For example, count 1 with bus_type 3 opens the detail screen,
                        // while count 1 with bus_type 7, or count 2, opens the message list with
                        // the total.
                        if (newMsg.getNewMsgCount() == 1 &&
                                newMsg.getBus_type() != 0 &&
                                newMsg.getBus_type() != 7) {
                            Intent detailsintent = new Intent(activity, IMWorkNewCardDetialActivity.class);
                            detailsintent.putExtra("intent_workinfo_id", newMsg.getIm_work_id());
                            startActivity(detailsintent);

                        } else {
                            Intent detailsintent = new Intent(activity, IMWorkNewMsgActivity.class);
                            detailsintent.putExtra("TOTAL_COUNT", newMsg.getNewMsgCount());
                            startActivity(detailsintent);
                        }

                    } else {
                        // The tag is null until onEventMainThread has stored a message in it.
                        ToastUtil.show(this.getActivity(), "获取新消息失败");
                    }
                } else if (v.getId() == R.id.im_search) {
                    final Intent i = new Intent(this.getActivity(), IMSearchActivity.class);
                    i.putExtra("search_what", "search_work");
                    startActivity(i);
                    UserTrackLogger.logButtonClick("search");
                }

                break;
        }
    }

    private void startReadThread() {
        new IMWorkFragmentReadThread(this).start();
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.imageview_add_imwork:
                Intent intent = new Intent(activity, IMWorkSendMessageActivity.class);
                intent.putExtra("intent_start_mode", 0);
                startActivityForResult(intent, 100);
                break;
            default:
        }
        return false;
    }

    // 评论item事件
    @Override
    public void onCommentButtonClick(int position, View anchor) {
        selectedPosition = position;

        IMWorkInfo workInfo = workInfos.get(selectedPosition);
        List<IMWorkComment> fabulous = workInfo.getFabulous();
        String userId = PreferenceHelper.getImId();
        boolean hasFabulous = false;
        if (fabulous != null) {
            for (int i = 0; i < fabulous.size(); i++) {
                IMWorkComment item = fabulous.get(i);
                if (userId.equals(item.getUserId())) {
                    hasFabulous = true;
                    break;
                }
            }
        }
        if (hasFabulous) {
            commentPopup.setFabulousText("取消");
        } else {
            commentPopup.setFabulousText("赞");
        }
        commentPopup.toggle(anchor);
        selectPosition(position);
    }

    void selectPosition(int position) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    // 点击图片浏览图片
    @Override
    public void onPicItemClick(int position, AdapterView<?> parent, View view, int index, long id) {
        List<String> picList = workInfos.get(position).getPicPath();
        if (picList != null && picList.size() != 0) {
            String[] picArr = new String[picList.size()];
            for (int i = 0; i < picList.size(); i++) {
                picArr[i] = picList.get(i);
            }
            openImagePager(index, picArr);
        }
    }

    @Override
    public void onPraiseClick(int position, View view) {
        String targetId = workInfos.get(position).getUserId();
        if (!TextUtils.isEmpty(targetId)) {
            openPersonal(targetId);
        }
    }

    // 评论item列表点击事件
    @Override
    public void onCommentItemClick(int position, int commentPosition, View view) {
        this.selectedPosition = position;
        this.replyIndex = commentPosition;
        if (!workInfos.get(position).getComment().get(commentPosition).getUserId()
                .equals(PreferenceHelper.getImId())) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, 2);
            commentLayout.setVisibility(View.VISIBLE);
            commentInput.setHint("回复"
                    + workInfos.get(position).getComment().get(commentPosition).getNickname());
            commentInput.requestFocus();
            commentLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_in));
            commentPopup.hide();
            commentMode = 3;
        }
    }

    /**
     * Both menu buttons route back to onClick, which opens the composer in start mode 1 or 2.
     */
    private void showMenu(View anchor) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.im_work_menu, null);
        TextView takePhoto = (TextView) contentView.findViewById(R.id.btn_take_photo);
        TextView pickPhoto = (TextView) contentView.findViewById(R.id.btn_pick_photo);
        takePhoto.setOnClickListener(this);
        pickPhoto.setOnClickListener(this);

        showPopup(anchor, contentView);
    }

    /**
     * Focusable, with a background drawable and outside touches allowed, so a tap outside the
     * popup closes it. It drops below the anchor, offset left and up by a few pixels.
     */
    private void showPopup(View anchor, View contentView) {
        if (popupMenu == null) {
            popupMenu = new PopupWindow(activity);
        }
        popupMenu = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        popupMenu.setFocusable(true);
        popupMenu.setBackgroundDrawable(new ColorDrawable());
        popupMenu.setOutsideTouchable(true);
        popupMenu.showAsDropDown(anchor, -140, -5);
    }

    // 评论项点击事件
    @Override
    public void onClickPopListener(View v) {
        switch (v.getId()) {
            case R.id.btn_pop_comment_fabulous:
                commentPopup.hide();
                toggleFabulous();
                UserTrackLogger.logButtonClick("dz");
                break;
            case R.id.btn_pop_comment_comment:
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, 2);
                commentLayout.setVisibility(View.VISIBLE);
                commentInput.setHint("评论");
                commentInput.requestFocus();
                commentLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_in));
                commentMode = 2;
                commentPopup.hide();
                UserTrackLogger.logButtonClick("pl");
                break;
        }

        // Runs after either popup action. For selectedPosition 4 this asks for list position 6,
        // with its top offset by the full list height.
        int currentPosition = selectedPosition + 1;
        listView.setSelectionFromTop(currentPosition + 1, listView.getHeight());
    }

    @Override
    public <T> void onResult(T obj) {
        handler.sendMessage((Message) obj);
    }

    final void dismissPopup() {
        // Does nothing when the popup is missing or already hidden.
        if (commentPopup != null && commentPopup.isShowing()) {
            commentPopup.dismiss();
        }
    }

    /** 关闭软键盘 */
    final void hideKeyboard() {
        try {
            if (inputMethodManager.isActive()) {
                View focusedView = activity.getCurrentFocus();
                if (focusedView != null) {
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    commentLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        Logger.debug("IM", "onRefreshBegin");
        long topCreateTime = (workInfos != null && workInfos.size() != 0) ? workInfos.get(0).getCreateon() : 0;
        workCircleManager.refreshWorkList(topCreateTime, null);
        workCircleManager.syncCircleUpdates(this.workInfos);
        UserTrackLogger.logOpenActivity("lb");
    }

    public void onPullCancel() {
    }

    @Override
    public void onRefresh() {
        hideKeyboard();
    }

    @Override
    public void onLoadMore() {
        if (!loadingMore) {
            UserTrackLogger.logPushOpen("lb");
            loadingMore = true;
            if (mode != 0) {
                requestSearch();
            } else {
                long lastCreateTime = (workInfos != null && workInfos.size() != 0) ? workInfos.get(workInfos.size() - 1).getCreateon() : 0;
                workCircleManager.loadMoreWorkList(lastCreateTime, null);
            }
        }
    }

    /**
     * The onEventMainThread name makes EventBus call this on the main thread. A count of 3 shows
     * "3条新消息", and the message is stored as the tag that onClick reads. A count of 0 or less hides
     * the banner.
     */
    public void onEventMainThread(ImWorkMsgEvent.NewMsgCount event) {
        IMWorkNewMsg newMsg = event.getLastMsg();
        long count = newMsg.getNewMsgCount();
        if (count > 0) {
            newMsgText.setText(String.format("%d条新消息", count));
            newMsgText.setTag(newMsg);
            newMsgText.setVisibility(View.VISIBLE);
        } else {
            newMsgText.setVisibility(View.GONE);
        }

    }
}
