/*
 * Shows one work-circle card with its likes and comments, and lets the user like it, comment on it
 * or reply to a comment. onCreate picks the source. A work id from the intent is fetched over the
 * network; otherwise the static pendingEvent is shown at once through showCard; otherwise a
 * customer-visit code starts a detail request behind a progress dialog. showCard builds workInfo
 * and cardPresenter, which the like, comment and reply paths all use, so those paths need showCard
 * to have run. Like and comment actions both end in refreshFabulousAndComments, which redraws both
 * sections from workInfo.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnodex.DataCenter.DataModel.WorkEventData;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.WorkCircleManager;
import com.talnodex.dao.IMWorkComment;
import com.talnodex.dao.IMWorkInfo;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestHandle;
import com.talnodex.http.RequestParams;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.ImHelper;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.CommentPopupWindow;
import com.talnodex.widget.OnPopClickListener;
import com.talnodex.widget.TagFlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：工作圈（新）详情页
 */
public class IMWorkNewCardDetialActivity extends UserTrackActivity implements
        View.OnClickListener, OnPopClickListener {
    @SuppressLint("HandlerLeak")
    Handler eventHandler = new IMWorkNewCardDetialHandler(this);
    private WorkCircleManager cardPresenter;

    /**
     * Static, so it outlives the activity instance. onCreate shows it when no work id extra is
     * given, and onDestroy clears it so a later open does not reuse it.
     */
    public static WorkEventData pendingEvent;// 待显示工作详情
    private LinearLayout fabulousLayout;
    private LinearLayout commentLayout;
    private LinearLayout cardLayout;
    ImageView fabulousImg;
    private View commentSeparator;
    private CommentPopupWindow popMenu;
    /**
     * 2 sends a plain comment and 3 sends a reply to the comment at replyIndex. The comment pop-up
     * sets 2 and startReply sets 3.
     */
    private int commentMode = 2;
    /**
     * Index into workInfo.getComment(); sendComment checks it against the list size before using
     * it.
     */
    private int replyIndex;
    private EditText commentInput;
    private ImageView fabulousHeadImg;
    IMWorkInfo workInfo;
    List<IMWorkComment> comments;
    private String imWorkId;
    private UserInfo userInfo;

    ScrollView scrollView;

    private List<String> fabulousUserIds;
    private TagFlowLayout fabulousImgLayout;

    private String pageName;

    String pendingText;

    TextView sendButton;

    RelativeLayout hasDataLayout;
    RelativeLayout noDataLayout;

    Context context;
    /**
     * Handle of the customer-detail request. loadCustomerDetail and onStop cancel it while it is
     * still running.
     */
    RequestHandle requestTask;

    private String visitCode;// CRM拜访编码
    private boolean showCustomerDetail;// 展示CRM拜访详情
    private LinearLayout bottomCustomerLayout;// 底部客户拜访布局
    private RelativeLayout bottomCommentLayout;// 底部评论布局
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_im_work_item_card_detial);
        // Views and the title bar are set up first because every load path touches them, and on
        // the second path showCard runs right away.
        initViews();
        initTitleBar();
        Intent intent = getIntent();
        imWorkId = intent.getStringExtra("intent_workinfo_id");
        // context is set before loadCustomerDetail, which passes it to the HTTP client.
        context = this;
        // A non-empty work id takes priority over pendingEvent. showCustomerDetail is read from
        // the intent only on the third path, so it stays false on the other two.
        if (!TextUtils.isEmpty(imWorkId)) {
            loadWorkInfo();
        } else if (pendingEvent != null) {
            showCard();
        } else {
            showCustomerDetail = intent.getBooleanExtra("intent_show_customer_detail", false);
            if (showCustomerDetail) {
                visitCode = intent.getStringExtra("intent_visit_code");
                if (!TextUtils.isEmpty(visitCode)) {
                    final Dialog progressDialog = DialogHelper.getInstance(context).showProgressDialog(getResources().getString(R.string.log_in_show_progress_tips),
                            getResources().getString(R.string.listview_footer_loading));
                    // The dialog is handed to IMWorkNewCardDetialKeyListener, which receives its
                    // key events while the request runs.
                    progressDialog.setOnKeyListener(new IMWorkNewCardDetialKeyListener(this, progressDialog));
                    loadCustomerDetail(visitCode);
                }
            }
        }
    }

    private void initTitleBar() {
        TextView backButton = (TextView) findViewById(R.id.top_left_text);
        backButton.setText("返回");
        backButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.top_right_text)).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.top_activity_name);
        titleView.setText("工作详情");
    }

    private void initViews() {
        cardLayout = (LinearLayout) findViewById(R.id.ll_card);
        fabulousLayout = (LinearLayout) findViewById(R.id.fabulous_layout);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        sendButton = (TextView) findViewById(R.id.btn_im_work_send);
        sendButton.setOnClickListener(this);
        sendButton.setClickable(false);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        fabulousImgLayout = (TagFlowLayout) findViewById(R.id.fabulous_img_layout);
        fabulousImg = (ImageView) findViewById(R.id.Fabulous_img);
        fabulousHeadImg = (ImageView) findViewById(R.id.headimg_fabulous);
        commentSeparator = findViewById(R.id.comment_separate);
        fabulousHeadImg.setVisibility(View.GONE);
        fabulousImg.setOnClickListener(new IMWorkNewCardDetialFabulousListener(this));
        commentInput = (EditText) findViewById(R.id.et_im_work_comment);
        commentInput.addTextChangedListener(new IMWorkNewCardDetialCommentWatcher(this));

        bottomCommentLayout = (RelativeLayout) findViewById(R.id.bottom_comment_layout);
        bottomCustomerLayout = (LinearLayout) findViewById(R.id.bottom_customer_detail_layout);
        bottomCustomerLayout.setOnClickListener(new IMWorkNewCardDetialCustomerListener(this));
        bottomCustomerLayout.setVisibility(View.GONE);
        bottomCommentLayout.setVisibility(View.GONE);

        hasDataLayout = (RelativeLayout) findViewById(R.id.has_data_layout);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
    }

    final void showCard() {
        cardPresenter = new WorkCircleManager(this);
        // pendingEvent must be non-null here. Its data, sub-type and work id fill a new
        // IMWorkInfo, and the work id replaces imWorkId so the comment request below asks for this
        // card.
        String desc = pendingEvent.getData();
        String cardType = pendingEvent.getSubType();
        workInfo = new IMWorkInfo(this);
        workInfo.setType(cardType);
        workInfo.setCardText(desc);
        workInfo.analyticalCardView(pendingEvent);
        imWorkId = pendingEvent.getImWorkId();
        workInfo.setId(imWorkId);
        updatePageName(workInfo);
        String loginCode = PreferenceHelper.getLoginCode(this);
        // Looks up the signed-in user's record by login code in the local user table.
        userInfo = new UserInfoDbDao(this).findUserByAccount(loginCode);
        // Comments are requested before the card views are added; the response goes to
        // CommentResponseHandler.
        requestCommentList();
        if (workInfo.getCard() != null) {
            for (int i = 0; i < workInfo.getCard().length; i++) {
                if (workInfo.getCard()[i] != null) {
                    // MATCH_PARENT and WRAP_CONTENT: full width, natural height.
                    // Null slots in the card array are skipped.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    cardLayout.addView(workInfo.getCard()[i], params);
                }
            }
        }
        // Created here, so startReply and the pop-up handlers need showCard to have run first.
        popMenu = new CommentPopupWindow(this, this);
        titleView.setText(workInfo.getTypeStr());
        noDataLayout.setVisibility(View.GONE);
        hasDataLayout.setVisibility(View.VISIBLE);
        // Customer-visit mode swaps the comment bar for the customer-detail bar, so the two bottom
        // bars are never shown together.
        if (showCustomerDetail) {
            bottomCustomerLayout.setVisibility(View.VISIBLE);
            bottomCommentLayout.setVisibility(View.GONE);
        } else {
            bottomCustomerLayout.setVisibility(View.GONE);
            bottomCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updatePageName(IMWorkInfo workInfo) {
        // The type must be a numeric string or parseInt throws. Types 1 to 8 each pick a tracking
        // page name. Any other number leaves pageName unchanged; it starts as null and is what
        // getUserTrackPageName returns.
        switch (Integer.parseInt(workInfo.getType())) {
            case 1:
                pageName = "gzqxqbf";
                break;
            case 2:
                pageName = "gzqxqkq";
                break;
            case 3:
                pageName = "gzqxqdd";
                break;
            case 4:
                pageName = "gzqxqcx";
                break;
            case 5:
                pageName = "gzqxqxzkh";
                break;
            case 6:
                pageName = "gzqxqkhpz";
                break;
            case 7:
                pageName = "gzqxqfbxx";
                break;
            case 8:
                pageName = "gzqxqzdy";
                break;
            default:
                break;

        }
    }

    /**
     * 赞和评论都显示
     */
    @SuppressLint("InflateParams")
    final void refreshFabulousAndComments() {
        // Rebuilds every comment row on each call. workInfo must be set: the like icon below is
        // drawn from it whether or not there are comments.
        List<IMWorkComment> fabulous = (workInfo == null ? null : workInfo.getFabulous());
        boolean hasFabulous = false;
        if (fabulous != null && fabulous.size() != 0) {
            hasFabulous = true;
            fabulousHeadImg.setVisibility(View.VISIBLE);
            fabulousLayout.setVisibility(View.VISIBLE);
            String uid;
            // The liker id list is rebuilt on each call and passed to a new CardMemberAdapter.
            fabulousUserIds = new ArrayList<>();
            for (int i = 0; i < fabulous.size(); i++) {
                uid = fabulous.get(i).getUserId();
                fabulousUserIds.add(uid);
            }
            CardMemberAdapter fabulousAdapter = new CardMemberAdapter(this, fabulousUserIds);
            fabulousImgLayout.setAdapter(fabulousAdapter);
        } else { // 没有点赞时隐藏点赞布局
            fabulousLayout.setVisibility(View.GONE);
            fabulousHeadImg.setVisibility(View.GONE);
        }
        boolean hasComment = false;
        List<IMWorkComment> comments = (workInfo == null ? null : workInfo.getComment());
        if (comments != null && comments.size() != 0) {
            hasComment = true;
            commentSeparator.setVisibility(View.VISIBLE);
        } else {
            commentSeparator.setVisibility(View.GONE);
        }
        commentLayout.removeAllViews();
        comments = (workInfo == null ? null : workInfo.getComment());
        LinearLayout.LayoutParams params = null;
        if (comments != null && comments.size() > 0) {
            for (int i = 0; i < comments.size(); i++) {
                IMWorkComment c = comments.get(i);
                View commentItem = LayoutInflater.from(this).inflate(R.layout.layout_comment_new, null);
                // Stores the row's position in the comment list as its tag.
                commentItem.setTag(i);
                TextView commentName = (TextView) commentItem.findViewById(R.id.comment_person_name);
                TextView commentTime = (TextView) commentItem.findViewById(R.id.comment_time);
                ImageView head = (ImageView) commentItem.findViewById(R.id.comment_person_headimg);
                TextView commentcontent = (TextView) commentItem.findViewById(R.id.comment_content);
                commentTime.setText(TimeUtils.formatMillis(c.getTime(), "MM-dd HH:mm"));
                String imCode = c.getUserId();
                // The head URL stays empty when the commenter is not in the app's friend map; the
                // avatar options still supply a per-user default image.
                String headUrl = "";
                IMFriend friend = SOSApplication.getInstance().getFriendMap().get(imCode);
                if (friend != null) {
                    headUrl = friend.getHeadUrl();
                }
                DisplayImageOptions options = buildAvatarOptions(imCode);
                SOSApplication.getGlobalImageLoader().displayImage(ImageUrlHelper.getImageUrl(headUrl), head, options);
                head.setOnClickListener(new CardContactClickListener(this, imCode));
                String replyName = "";
                // Finds the name of the replied-to comment by matching ids across the whole list,
                // so each redraw takes time quadratic in the comment count. With no match,
                // replyName stays empty.
                for (int j = 0; j < comments.size(); j++) {
                    String commentId = comments.get(j).getId();
                    if (c.getReplyCommentId().equals(commentId)) {
                        replyName = comments.get(j).getNickname();
                        break;
                    }
                }
                commentName.setText(c.getNickname());
                // An empty reply id marks a top-level comment, which is shown as plain text.
                if ("".equals(c.getReplyCommentId()))
                    commentcontent.setText(c.getMessage());
                else {
                    String comment = "回复" + replyName + ":" + c.getMessage();
                    SpannableString sp = new SpannableString(comment);
                    ForegroundColorSpan foregroundColorSpan;
                    foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#5883b5"));
                    // The span starts at 2 because the 回复 prefix is two characters long, and it
                    // covers only the replied-to name. For example, with name Ann and message ok
                    // the text is 回复Ann:ok, and characters 2 up to 5 (Ann) are colored.
                    sp.setSpan(foregroundColorSpan, 2, 2 + replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentcontent.setText(sp, TextView.BufferType.SPANNABLE);
                }
                commentItem.setOnClickListener(new CardTagClickListener(this));
                commentLayout.addView(commentItem);
            }
            params = (LinearLayout.LayoutParams) commentLayout.getLayoutParams();
        }
        // The like icon shows whether the signed-in user's login id is among the likers.
        if (!isFabulousByMe()) {
            fabulousImg.setImageResource(R.drawable.fabulous_normal);
        } else {
            fabulousImg.setImageResource(R.drawable.fabulous_press);
        }
        // When both likes and comments are shown, the comment block loses its top margin. The
        // layout params are then set back on the view so the change takes effect.
        if (hasFabulous && hasComment) {
            if (params != null)
                params.topMargin = 0;
        } else {
            if (params != null)
                commentLayout.setLayoutParams(params);
        }
        if (params != null) {
            commentLayout.setLayoutParams(params);
        }
        commentLayout.invalidate();
    }

    void startReply(int replyIndex) {
        // The index is stored before the author check, but the reply setup below runs only for
        // someone else's comment. Tapping one's own comment leaves the hint and commentMode
        // unchanged.
        this.replyIndex = replyIndex;
        IMWorkComment comment = workInfo.getComment().get(replyIndex);
        String myCode = PreferenceHelper.getLoginId();
        if (!comment.getUserId().equals(myCode)) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard so the user can type the reply.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            String name = workInfo.getComment().get(replyIndex).getNickname();
            commentInput.setHint("回复" + name);
            commentInput.requestFocus();
            popMenu.hide();
            commentMode = 3;
        }
    }

    final void toggleFabulous() {
        List<IMWorkComment> fabulous = workInfo.getFabulous();
        String myID = PreferenceHelper.getLoginId();
        boolean myHasFabulous = false;
        // The null check in the loop condition treats a missing like list as not liked.
        for (int i = 0; fabulous != null && i < fabulous.size(); i++) {
            if (myID.equals(fabulous.get(i).getUserId())) {
                myHasFabulous = true;
                break;
            }
        }
        // If the user has already liked the card, the tap removes the like; otherwise it adds one.
        // Both go through cardPresenter, which showCard creates.
        if (myHasFabulous)
            cardPresenter.removeFabulous(workInfo);
        else
            cardPresenter.addFabulous(workInfo);
        refreshFabulousAndComments();
    }

    private void sendComment() {
        List<IMWorkComment> list = workInfo.getComment();
        // A null comment list is replaced by an empty one only for the size check, so a reply with
        // no comments loaded sends nothing.
        if (list == null) {
            list = new ArrayList<>();
        }
        String commentString = commentInput.getText().toString();
        if (commentMode == 3) {
            // A reply is sent only while replyIndex is still inside the list. Otherwise nothing is
            // sent, but the input is still cleared below.
            if (list.size() > replyIndex) {
                String replyid = list.get(replyIndex).getId();
                cardPresenter.addReply(workInfo, commentString, replyid);
            }
        } else {
            cardPresenter.addComment(workInfo, commentString);
        }
        refreshFabulousAndComments();
        commentInput.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                UserTrackLogger.logButtonClick("fh");
                finish();
                break;
            case R.id.btn_im_work_send:
                UserTrackLogger.logButtonClick("fs");
                // The keyboard is hidden only if some view holds focus, because the window token
                // comes from that view.
                if (getCurrentFocus() != null)
                    ((InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                sendComment();
                scrollView.fullScroll(View.FOCUS_DOWN);
                break;
        }
    }

    @Override
    public void onClickPopListener(View view) {
        int id = view.getId();
        // The like button hides the pop-up and toggles the like. The comment button opens the
        // keyboard, sets a plain-comment hint and switches commentMode to 2, which ends any
        // pending reply.
        if (id == R.id.btn_pop_comment_fabulous) {
            popMenu.hide();
            toggleFabulous();
            scrollView.fullScroll(View.FOCUS_DOWN);
        } else if (id == R.id.btn_pop_comment_comment) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            scrollView.fullScroll(View.FOCUS_DOWN);
            commentInput.setHint("评论");
            commentInput.requestFocus();
            commentMode = 2;
            popMenu.hide();
        }
    }

    public void requestCommentList() {
        // Builds the request body: loginId and entCode at the top level, plus jsonArray holding
        // one entry. That entry is an inner object already turned into a string, with updateon "0"
        // and circleId set to imWorkId. The whole object is sent as the userImReqStr form field.
        JSONObject inputStr = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            inputStr.put("loginId", PreferenceHelper.getLoginId());
            inputStr.put("entCode", PreferenceHelper.getEntCode());
            JSONObject json = new JSONObject();
            json.put("updateon", "0");
            json.put("circleId", imWorkId);
            jsonArray.put(json.toString());
            inputStr.put("jsonArray", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient client = SOSApplication.getHttpClient();
        RequestParams params = new RequestParams();
        params.put("userImReqStr", inputStr.toString());
        // The request handle is not kept, so onStop does not cancel this call.
        client.send(this, ApiUrls.getCommentListUrl(), params, new CommentResponseHandler(this));
    }

    DisplayImageOptions buildAvatarOptions(String uid) {
        // One default image, chosen per user id, is shown while loading, for an empty URI and on
        // failure. Images are cached in memory and on disk as RGB_565, and a corner radius of 360
        // px turns any avatar up to 720 px across into a circle.
        int defaultRes = ImHelper.getChatHeadRes(uid);
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(360)).build();
        return options;
    }

    final boolean isFabulousByMe() {
        String userId = PreferenceHelper.getLoginId();
        // Scans the likers one by one for the signed-in login id; a null list counts as not liked.
        List<IMWorkComment> fabulous = workInfo.getFabulous();
        if (fabulous != null) {
            for (int i = 0; i < fabulous.size(); i++) {
                if (userId.equals(fabulous.get(i).getUserId()))
                    return true;
            }
        }
        return false;
    }

    private void loadWorkInfo() {
        // Fetches the card for the work id through ImHelper; the result goes to
        // IMWorkNewCardDetialResponseHandler.
        ImHelper.requestImWorkCircle(this, imWorkId, new IMWorkNewCardDetialResponseHandler(this));
    }

    @Override
    public String getUserTrackPageName() {
        return pageName;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the customer-detail request if it is still running when the activity stops.
        if (requestTask != null && !requestTask.isFinished()) {
            requestTask.cancel(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static event so the next detail screen does not show this card again.
        pendingEvent = null;
    }

    private void loadCustomerDetail(String visitCode) {
        // Any earlier detail request that is still running is cancelled first, so only one is in
        // flight and requestTask always holds the latest.
        if (requestTask != null && !requestTask.isFinished()) {
            requestTask.cancel(true);
        }
        // The body holds visitCode and entCode and is sent as the userImReqStr form field; the
        // response goes to IMWorkNewCardDetialDetailHandler.
        JSONObject json = new JSONObject();
        try {
            json.put("visitCode", visitCode);
            json.put("entCode", PreferenceHelper.getEntCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient client = SOSApplication.getHttpClient();
        RequestParams params = new RequestParams();
        params.put("userImReqStr", json.toString());
        requestTask = client.post(context, ApiUrls.getFindVisitDetailInfoUrl(), params,
                new IMWorkNewCardDetialDetailHandler(this));
    }
}
