/*
 * Shows one user's work-circle feed: a profile header with avatar, name, department and chat and
 * call buttons above a load-more list of posts whose likes, comments and replies can be changed in
 * place. The lifecycle sets things up in order: onCreateView builds the views, onActivityCreated
 * creates the WorkCircleManager, the adapter and the header data, and onStart requests posts. The
 * manager reports back through onResult, which queues each Message on IMWorkPersonalHandler.
 * Adapter callbacks save selectedPosition, selectedCommentPosition and replyMode, and the popup
 * and the send button later act on those saved values.
 */
package com.talnodex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.talnodex.activity.IMWorkCardDetialActivity;
import com.talnodex.activity.IMWorkSendMessageActivity;
import com.talnodex.adapter.PersonalWorkActionListener;
import com.talnodex.adapter.PersonalWorkAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.WorkCircleManager;
import com.talnodex.dao.IMWorkComment;
import com.talnodex.dao.IMWorkInfo;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.CommentPopupWindow;
import com.talnodex.widget.CountdownDialog;
import com.talnodex.widget.DialogClickListener;
import com.talnodex.widget.OnPopClickListener;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListener;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class IMWorkPersonalFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener, PersonalWorkActionListener,
        MessageReceiver, OnPopClickListener, LoadMoreListener, PtrRefreshListener, DialogClickListener {

    // 0=评论 1=回复
    private int replyMode = 0;
    private final int modeComment = 0;
    private final int modeReply = 1;

    /**
     * Set through setUserId before onActivityCreated. initData resolves the friend record and
     * header from it, and every feed request is scoped to it.
     */
    String userId;
    /**
     * Read only in initViews, so setEmbedded must be called before onCreateView. When true, the
     * header and scroll listener are not attached, but initData still fills the detached header
     * views.
     */
    private boolean embedded;
    /**
     * Receives the manager's results through onResult. Its queue is cleared in onDestroyView.
     */
    private Handler handler = new IMWorkPersonalHandler(this);
    private InputMethodManager inputManager;

    /**
     * Index into workInfos of the post last tapped for a like or comment. toggleFabulous and
     * sendComment read it, so it must be set before the popup or the input acts.
     */
    private int selectedPosition;
    /**
     * Index into that post's comment list. sendComment uses it only when replyMode is modeReply.
     */
    private int selectedCommentPosition;

    PtrClassicDefaultFrameLayout refreshLayout;
    ClassicLoadMoreListView listView;

    /**
     * Filled by initHeaderMetrics, and only when the header is attached to the list.
     */
    @SuppressWarnings("unused")
    int headerRange;
    @SuppressWarnings("unused")
    private int headerBottom;
    @SuppressWarnings("unused")
    int headerTop;

    TextView sendButton;
    private EditText commentEdit;
    private CommentPopupWindow popup;

    View headerView;
    ImageView headBackground;
    private ImageView headIcon;
    private TextView nameText;
    private TextView departmentText;
    private ImageView messageButton;
    private ImageView phoneButton;

    PersonalWorkAdapter adapter;
    /**
     * Backs the adapter and is changed in place, so the adapter shows changes after
     * notifyDataSetChanged. The createon values of its first and last items drive refresh and
     * load-more paging.
     */
    List<IMWorkInfo> workInfos = new ArrayList<IMWorkInfo>();

    private IMFriend friend;
    private UserInfo currentUser;
    private WorkCircleManager imWorkService;

    private CountdownDialog photoDialog;
    ProgressBar loadProgress;
    private RelativeLayout commentLayout;
    ScrollPercentListener listener;
    /**
     * Set true when a load-more request goes out. While it is true, later onLoadMore calls return
     * without sending a new request.
     */
    boolean loadingMore;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    public void setListener(ScrollPercentListener scrollListener) {
        this.listener = scrollListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_im_work_personal, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads as many posts as are already shown, so coming back to the screen keeps the list
        // length. For example, 23 shown posts request 23. An empty list passes -1, which loadInfos
        // turns into 10.
        loadInfos(workInfos == null || workInfos.size() == 0 ? -1 : workInfos.size());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Drops pending result messages, so no queued result is handled after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    /**
     * 初始化View对象
     *
     * @param root
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("ResourceAsColor")
    private void initViews(View root) {
        sendButton = (TextView) root.findViewById(R.id.btn_im_work_send);
        sendButton.setOnClickListener(this);
        sendButton.setClickable(false);

        commentEdit = (EditText) root.findViewById(R.id.et_im_work_comment);
        // Kept for hideCommentInput, which checks isActive on it before hiding the keyboard.
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        refreshLayout = (PtrClassicDefaultFrameLayout)root.findViewById(R.id.ptr_im_work_info);
        listView = (ClassicLoadMoreListView)root.findViewById(R.id.lv_im_work_info);

        refreshLayout.setRefreshTimeVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(this);

        refreshLayout.setTitleTexts(new String[] { "", "", "", ""});
        commentLayout = (RelativeLayout)root.findViewById(R.id.ll_im_work_comment);
        // Inflated without a parent so it can be added as a list header. Its child views are
        // looked up even in embedded mode.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_im_work_list_head, null);
        headIcon = (ImageView)headerView.findViewById(R.id.btn_im_work_icon);
        headBackground = (ImageView)headerView.findViewById(R.id.iv_head_bg);
        nameText = (TextView)headerView.findViewById(R.id.tv_head_name);
        departmentText = (TextView)headerView.findViewById(R.id.tv_head_department);

        messageButton = (ImageView)headerView.findViewById(R.id.iv_message);
        phoneButton = (ImageView)headerView.findViewById(R.id.iv_phone);

        messageButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        headIcon.setOnClickListener(this);

        loadProgress = (ProgressBar)root.findViewById(R.id.pb_load_data);

        popup = new CommentPopupWindow(getActivity(), this);

        listView.setOnMoreRefreshListener(this);
        // Pull-down refresh is switched off here. Load-more is off when
        // ApiUrls.isUserTypeOneFourFive() returns true and on otherwise.
        refreshLayout.setPullRefreshEnable(false);
        if (ApiUrls.isUserTypeOneFourFive()) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }

        // The header, its metrics and the scroll listener are attached only outside embedded mode.
        // This runs in onCreateView, before initData calls setAdapter.
        if (!embedded) {
            listView.addHeaderView(headerView);
            initHeaderMetrics();

            listView.setOnScrollListener(new IMWorkPersonalScrollListener(this));
        }

    }

    /**
     * Runs from onActivityCreated, after initViews, because it needs listView, headerView and
     * commentEdit to exist. It binds the adapter to workInfos, registers this fragment as the
     * manager's result receiver, and loads the viewer's UserInfo and the shown user's friend
     * record.
     */
    private void initData() {
        imWorkService = new WorkCircleManager(getActivity());
        adapter = new PersonalWorkAdapter(getActivity(), workInfos);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        imWorkService.setHandlerListener(this);
        String myAccount = PreferenceHelper.getCurrentAccountFromContext(getActivity());
        currentUser = new UserInfoDbDao(getActivity()).findUserByAccount(myAccount);
        // May be null. The header code here, the chat button and the call button each check for
        // null before using it.
        friend = imWorkService.findFriend(userId);

        // The avatar, name and department are filled only when a userId was set.
        if (!TextUtils.isEmpty(userId)) {

            String myHeadUrl;
            // Without a friend record the URL stays empty, and the else branch shows a default
            // avatar chosen from userId.
            if (friend == null) {
                myHeadUrl = "";
            } else {
                myHeadUrl = ImageUrlHelper.getImageUrl(friend.getHeadUrl());
            }
            if (!TextUtils.isEmpty(myHeadUrl)) {
                Logger.info("", "self info head 2: " + myHeadUrl);
                SOSApplication.getGlobalImageLoader().displayImage(myHeadUrl, headIcon, ImageOptionsUtil.getHeadOptions(ImHelper.getDefaultHeadRes(myAccount)), new HeadImageLoadListener(this));
            } else {
                // 获取头像地址失败，使用默认头像
                Logger.info("", "fetch user info fail4");
                String iconResource = "drawable://" + ImHelper.getDefaultHeadRes(userId);
                SOSApplication.getGlobalImageLoader().displayImage(iconResource, headIcon, ImageOptionsUtil.getHeadOptions(ImHelper.getDefaultHeadRes(myAccount)));
            }

            nameText.setText(friend == null ? "" : friend.getName());
            departmentText.setText(friend == null ? "" : friend.getDepartment());
        }

        //为EditText输入框添加监听事件
        commentEdit.addTextChangedListener(new IMWorkInputWatcher(this));

        // When the shown user's id equals PreferenceHelper.getImId(), the message and call buttons
        // are hidden. This is the same id used to recognise the viewer's own likes and comments.
        String currentChatId = PreferenceHelper.getImId();
        if (currentChatId.equals(userId)) {
            View actionsLayout = headerView.findViewById(R.id.message_phone_layout);
            actionsLayout.setVisibility(View.INVISIBLE);
        }
    }

    // 计算列表头部的滚动区间
    private void initHeaderMetrics() {
        // headerTop cancels out of headerRange, which reduces to dpToPx(48) minus dpToPx(220), a
        // negative span. At a density where 1dp is 2px, that is 96 - 440 = -344.
        headerTop = ApiUrls.retryCount;
        headerBottom = ApiUrls.retryCount + DensityUtil.dpToPx(getActivity(), 48.0F) - DensityUtil.dpToPx(getActivity(), 220.0F);
        headerRange = headerBottom - headerTop;
    }

    /**
     * Opens the full-screen image pager at currentIndex, with deletion turned off.
     */
    private void openImagePager(int currentIndex, String[] images) {

        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        intent.putExtra("image_urls", images);
        intent.putExtra("image_index", currentIndex);
        intent.putExtra("isDelete", false);
        startActivity(intent);

    }

    /**
     * 加载动态数据，count为-1时使用默认条数
     * @param count
     */
    private void loadInfos(int count) {
        // -1 maps to a default page size of 10. Any other count is passed on unchanged.
        imWorkService.refreshCircleAsync(userId, count == -1 ? 10 : count);
    }

    /**
     * Likes or unlikes the post at selectedPosition. The viewer counts as having liked it when any
     * entry in its fabulous list carries the viewer's IM id, and a null list counts as not liked.
     * The manager updates the post, then the adapter redraws.
     */
    private void toggleFabulous() {
        IMWorkInfo workInfo = workInfos.get(selectedPosition);
        List<IMWorkComment> fabulous = workInfo.getFabulous();
        String chatId = PreferenceHelper.getImId();
        boolean isFabulous = false;
        if (fabulous != null) {
            for (int i = 0; i < fabulous.size(); i++) {
                if (chatId.equals(fabulous.get(i).getUserId())) {
                    isFabulous = true;
                    break;
                }
            }
        }
        if (isFabulous) {
            // 已经点赞，则取消赞
            imWorkService.removeFabulous(workInfo);
        } else {
            imWorkService.addFabulous(workInfo);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends commentEdit's text as a reply or as a top-level comment, depending on replyMode. In
     * reply mode the target id is read at selectedCommentPosition. If the post has no comments (a
     * null list becomes an empty one) or the index is past the end, nothing is sent. The input is
     * cleared in every case.
     */
    private void sendComment() {
        IMWorkInfo workInfo = workInfos.get(selectedPosition);
        List<IMWorkComment> comments = workInfo.getComment();
        if (comments == null) {
            comments = new ArrayList<IMWorkComment>();
        }
        String commentString = commentEdit.getText().toString();

        if (replyMode == modeReply) {
            if (comments.size() > selectedCommentPosition) {
                String comentId = comments.get(selectedCommentPosition).getId();
                imWorkService.addReply(workInfo, commentString, comentId);
            }
        } else {
            imWorkService.addComment(workInfo, commentString);
        }
        adapter.notifyDataSetChanged();
        commentEdit.setText("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 is handled here; it is started from onDialogClickListener. Other
        // codes are ignored.
        switch (requestCode) {
            case 100:
                if (data != null) {
                    String message = data.getStringExtra("result_intent_text");
                    String userId = data.getStringExtra("result_intent_userId");
                    String id = data.getStringExtra("result_intent_id");
                    ArrayList<String> pics = data.getStringArrayListExtra("result_intent_path");
                    for (int i = 0; i < pics.size(); i++) {
                        pics.set(i, "file:///" + pics.get(i));
                    }

                    // Builds the new post locally from the returned extras and stamps both of its
                    // times with the current time, so it shows at once.
                    IMWorkInfo workInfo = new IMWorkInfo(getActivity());
                    workInfo.setUserId(userId);
                    workInfo.setId(id);
                    workInfo.setMessage(message);
                    workInfo.setPicPath(pics);
                    workInfo.setType("7");
                    workInfo.setCreateon(System.currentTimeMillis());
                    workInfo.setUpdateon(System.currentTimeMillis());

                    // The author's avatar and name come from the viewer's own record. Without that
                    // record they stay unset.
                    if (currentUser != null) {
                        workInfo.setIconPath(currentUser.getHeaderUrl());
                        workInfo.setNickname(currentUser.getEmpName());
                    }

                    // Inserted at the top, which also makes it the item onRefresh takes its
                    // timestamp from.
                    workInfos.add(0, workInfo);
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Send button: the keyboard is hidden and the input faded out first. sendComment still
        // reads the text from the hidden field.
        if (id == R.id.btn_im_work_send) {
            if (getActivity().getCurrentFocus() != null) {
                InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            commentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out));
            commentLayout.setVisibility(View.GONE);
            sendComment();
        } else if (id == R.id.iv_message) {
            // Chat opens only when a friend record was found, using its login id and username.
            if (friend != null) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", friend.getLoginId());
                intent.putExtra("nick", friend.getUsername());
                startActivity(intent);
            }
            UserTrackLogger.logButtonClick("");
        } else if (id == R.id.iv_phone) {
            // Uses the friend's number when there is a friend record, and otherwise the viewer's
            // own number. An empty number starts no dial.
            String phone = null;
            if (friend != null) {
                phone = friend.getTelephone();
            } else if (currentUser != null) {
                phone = currentUser.getTelphone();
            }
            if (!TextUtils.isEmpty(phone)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(""+ phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            UserTrackLogger.logButtonClick("");
        }
    }

    @Override
    public boolean onLongClick(View v) {

        // Returns false, so the long press is not consumed.
        return false;
    }

    /**
     * Saves the tapped post index for toggleFabulous and shows the action popup anchored at the
     * tapped view. The liked check repeats the one in toggleFabulous.
     */
    @Override
    public void onFabulousClick(int position, View view) {
        selectedPosition = position;
        List<IMWorkComment> fabulous = workInfos.get(selectedPosition).getFabulous();

        String chatId = PreferenceHelper.getImId();
        boolean isFabulous = false;
        if (fabulous != null) {
            for (int i = 0; i < fabulous.size(); i++) {
                if (chatId.equals(fabulous.get(i).getUserId())) {
                    isFabulous = true;
                    break;
                }
            }
        }
        if (isFabulous) {
            // 已经点赞，则取消赞
            popup.setFabulousText("");
        } else {
            popup.setFabulousText("");
        }

        popup.toggle(view);
    }

    @Override
    public void onPicItemClick(int position, AdapterView<?> parent, View view, int picPosition, long id) {
        List<String> pic = workInfos.get(position).getPicPath();
        if (pic == null || pic.size() == 0) {
            return;
        }
        String[] images = new String[pic.size()];
        for (int i = 0; i < pic.size(); i++) {
            images[i] = pic.get(i);
        }
        openImagePager(picPosition, images);
    }

    @Override
    public void onCardClick(int position, View view) {
        // The detail screen receives only the post id.
        Intent intent = new Intent(getActivity(), IMWorkCardDetialActivity.class);
        intent.putExtra("intent_workinfo_id", workInfos.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onCommentClick(int position, int commentPosition, View view) {
        // Both indexes are saved before the own-comment check, so they change even when the reply
        // input is not opened.
        selectedPosition = position;
        selectedCommentPosition = commentPosition;

        // 不能回复自己
        if (workInfos.get(position).getComment().get(commentPosition).getUserId().equals(PreferenceHelper.getImId())) {
            return;
        }

        InputMethodManager oM = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //显示或者隐藏输入法
        oM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        commentLayout.setVisibility(View.VISIBLE);
        // The hint includes the nickname of the comment's author.
        commentEdit.setHint("" + workInfos.get(position).getComment().get(commentPosition).getNickname());
        commentEdit.requestFocus();
        commentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in));
        popup.hide();
        // Reply mode makes the next send target the saved comment.
        replyMode = modeReply;
    }

    @Override
    public void onClickPopListener(View v) {
        int id = v.getId();
        // Like button: hides the popup and toggles the like on the post saved by onFabulousClick.
        if (id == R.id.btn_pop_comment_fabulous) {
            popup.hide();

            toggleFabulous();
            UserTrackLogger.logButtonClick("");

        } else if (id == R.id.btn_pop_comment_comment) {

            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);//显示软键盘
            //显示或者隐藏输入法
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            // Comment button: opens the input with reply mode off, so the next send adds a
            // top-level comment to the saved post.
            commentLayout.setVisibility(View.VISIBLE);
            commentEdit.setHint("");
            commentEdit.requestFocus();
            commentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in));
            popup.hide();
            replyMode = modeComment;
            UserTrackLogger.logButtonClick("");
        }

    }


    @Override
    public void onDialogClickListener(View v) {
        int id = v.getId();
        // Both choices open IMWorkSendMessageActivity with request code 100. They differ only in
        // the start-mode extra: 1 for taking a photo, 2 for picking one. The result comes back to
        // onActivityResult.
        Intent intent = new Intent(getActivity(), IMWorkSendMessageActivity.class);
        if (id == R.id.btn_take_photo) {
            intent.putExtra("intent_start_mode", 1);
            startActivityForResult(intent, 100);
        } else if (id == R.id.btn_pick_photo) {
            intent.putExtra("intent_start_mode", 2);
            startActivityForResult(intent, 100);
        }
        if (photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }



    @Override
    public <T> void onResult(T result) {
        // Each result must be an android.os.Message. It is queued on the handler instead of being
        // handled here, and any other type fails the cast.
        handler.sendMessage((Message) result);
    }

    /**
     * Hides the keyboard and the comment bar only when the input method is active and some view
     * has focus. Any exception is caught and printed, for example the one thrown when
     * getActivity() returns null after the fragment detaches.
     */
    private void hideCommentInput() {
        try {
            boolean isOpen = inputManager.isActive();
            if (isOpen) {
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    commentLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onScrollEnd() {


    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        //update message
        long timeStamp = workInfos == null || workInfos.size() == 0 ? 0 : workInfos
                .get(0).getCreateon();
        imWorkService.refreshWorkList(timeStamp, userId);
    }

    @Override
    public void onLoadMore() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        // Pages backwards from the last item's createon. An empty list sends 0.
        long timeStamp = workInfos == null || workInfos.size() == 0 ? 0 : workInfos
                .get(workInfos.size() - 1).getCreateon();
        imWorkService.loadMoreWorkList(timeStamp, userId);
        UserTrackLogger.logButtonClick("");
    }

    public void onScrollStart() {
        // Scrolling closes the comment input.
        hideCommentInput();
    }


}
