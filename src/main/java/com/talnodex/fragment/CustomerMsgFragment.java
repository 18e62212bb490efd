/*
 * Shows a customer's activity feed in a pull-to-refresh list with load-more paging, filtered by a
 * selectable data type, and lets the user praise, comment on or reply to feed items. A
 * CustomerDetailHandler presenter fetches the feed, and its results come back through onResult,
 * which posts them as Messages to a handler owned by this fragment. Comments, replies and praise
 * changes go through a WorkCircleManager. The click callbacks record the item index, the comment
 * index and the comment type, and sendComment and toggleFabulous read them later, so a popup or
 * comment click has to come before a send. Views are bound in onCreateView, and the data setup in
 * onActivityCreated relies on them already existing.
 */
package com.talnodex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.activity.IMWorkPersonalActivity;
import com.talnodex.adapter.WorkFeedAdapter;
import com.talnodex.adapter.WorkFeedListener;
import com.talnodex.customer.CustomerDetailHandler;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.ModuleFilterItem;
import com.talnodex.customer.WorkCircleManager;
import com.talnodex.dao.CustomerModle;
import com.talnodex.dao.IMWorkComment;
import com.talnodex.dao.IMWorkInfo;
import com.talnodex.exreport.widget.ActionSheetListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.CommentPopupWindow;
import com.talnodex.widget.OnPopClickListener;
import com.talnodex.widget.WatermarkDrawable;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListener;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.util.ArrayList;
import java.util.List;

@NickName(value ="gzdt")
public class CustomerMsgFragment extends BaseFragment implements View.OnClickListener, WorkFeedListener, ActionSheetListener, MessageReceiver, OnPopClickListener, LoadMoreListener, PtrRefreshListener {

    /**
     * Receives the result Messages that onResult posts, and is built with a reference to this
     * fragment.
     */
    private Handler handler = new CustomerMsgHandler(this);

    /**
     * Loads feed pages and module filters for the customer; it is created and wired up in
     * initData.
     */
    private CustomerDetailHandler listPresenter;
    /**
     * Posts comments, replies and praise changes for a single feed item.
     */
    private WorkCircleManager commentPresenter;

    /*<editor-fold desc="View fields">*/
    private LinearLayout selectionLayout;
    PtrClassicDefaultFrameLayout refreshLayout;
    ClassicLoadMoreListView listView;

    private RelativeLayout commentLayout;
    private EditText commentInput;
    TextView sendButton;

    TextView selectionText;

    private CommentPopupWindow popupMenu;

    ImageView loadingImage;

    /*</editor-fold>*/

    WorkFeedAdapter adapter;

    /**
     * Passed to the WorkFeedAdapter in initData; positions reported by adapter callbacks index
     * into this list.
     */
    List<IMWorkInfo> workInfos = new ArrayList<>();

    private Context appContext;

    private InputMethodManager inputMethodManager;

    /**
     * 2 marks a new comment and 3 a reply, set by the popup and comment-item clicks; sendComment
     * treats any value other than 3, including the initial 0, as a plain comment.
     */
    private int commentType = 0;

    /**
     * Index into workInfos of the item last acted on; written by onCommentButtonClick and
     * onCommentItemClick, read by sendComment, toggleFabulous and the scroll step in
     * onClickPopListener.
     */
    private int selectedPosition;

    /**
     * Index into the selected item's comment list of the comment being replied to; only read when
     * commentType is 3.
     */
    private int selectedCommentPosition;

    private CustomerModle customer;

    private UserInfo userInfo;

    /**
     * Index into types and typeNames of the active filter; it starts at 0, so the first filter is
     * treated as selected before the user chooses one.
     */
    private int selectedTypeIndex = 0;

    /**
     * Display texts of types in the same order, handed to the selection dialog so a chosen index
     * maps straight back to a filter.
     */
    private List<String> typeNames = new ArrayList<>();

    /**
     * Filled in initData; onRefresh, onLoadMore and onSelect index into it, so they depend on
     * initData having run.
     */
    private List<ModuleFilterItem> types = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the XML root are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.customer_detail_visits, null);
        initViews(view);
        Drawable wd = new WatermarkDrawable();
        view.setBackgroundDrawable(wd);
        return view;
    }

    private void initViews(View view) {
        selectionLayout = (LinearLayout) view.findViewById(R.id.ll_selection);
        selectionText = (TextView) view.findViewById(R.id.tv_selection);
        refreshLayout = (PtrClassicDefaultFrameLayout) view.findViewById(R.id.visits_ptr);
        listView = (ClassicLoadMoreListView) view.findViewById(R.id.visits_listview);
        commentLayout = (RelativeLayout) view.findViewById(R.id.ll_im_work_comment);
        commentInput = (EditText) view.findViewById(R.id.et_im_work_comment);
        sendButton = (TextView) view.findViewById(R.id.btn_im_work_send);
        loadingImage = (ImageView) view.findViewById(R.id.iv_loading);
        // Send starts unclickable; the text watcher registered at the end of this method is given
        // this fragment.
        sendButton.setOnClickListener(this);
        sendButton.setClickable(false);

        selectionLayout.setOnClickListener(this);

        refreshLayout.setPullRefreshEnable(true);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnMoreRefreshListener(this);

        // Load-more starts switched off, and nothing in this method switches it back on.
        listView.setHasMore(false);

        // Praise/comment popup for a feed item; its dismiss listener is attached later, in
        // onActivityCreated.
        popupMenu = new CommentPopupWindow(activity, this);

        commentInput.addTextChangedListener(new CustomerMsgTextWatcher(this));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs only after onCreateView, because it binds the adapter to listView and
        // needs the activity's services.
        initData();
        // Popup dismissal is routed back to this fragment, where onPopupDismissed hides the
        // keyboard.
        popupMenu.setOnDismissListener(new CustomerMsgDismissListener(this));
    }

    /**
     * Marks the position as selected in the adapter and redraws the whole list.
     */
    void updateItem(int position) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        // The "customer" argument is required; if it is missing, customer is null and the getCode
        // call below throws.
        customer = getArguments().getParcelable("customer");
        appContext = activity.getApplicationContext();
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        listPresenter = new CustomerDetailHandler(appContext, activity);
        listPresenter.setCustomerCode(customer.getCode());
        listPresenter.setHandlerListener(this);
        commentPresenter = new WorkCircleManager(activity);

        adapter = new WorkFeedAdapter(activity, workInfos);
        listView.setAdapter(adapter);
        adapter.setListener(this);

        // The current account from preferences selects the user row in the local user database.
        String account = PreferenceHelper.getCurrentAccountFromContext(activity);
        userInfo = (new UserInfoDbDao(activity)).findUserByAccount(account);

        // typeNames is built in the same order as types, so dialog indexes line up with filter
        // ids.
        types = listPresenter.getModuleFilters();
        for(ModuleFilterItem item:types) {
            typeNames.add(item.getText());
        }
        // The initial load passes a null filter id, while later refreshes pass the id of the
        // selected filter, even though selectedTypeIndex is already 0 here.
        listPresenter.pullNewerMsgs(0l, null);
    }

    // dropdown event
    @Override
    public void onRefresh(PtrFrameLayout frame) {
        UserTrackLogger.logOpenActivity("客户动态列表");
        // Shows the current clock time as the last refresh time, formatted as year-month-day
        // hour:minute:second.
        refreshLayout.setRefreshTime(TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss"));
        // A pivot of 0 asks for the newest page under the active filter.
        listPresenter.pullNewerMsgs(0l, types.get(selectedTypeIndex).getId());
    }

    // pull event
    @Override
    public void onLoadMore() {
        UserTrackLogger.logPushOpen("客户动态列表");
        // The pivot is the createon value of the last loaded item, so the next page is requested
        // relative to it; with an empty or null list the pivot stays 0.
        long pivot = 0l;
        if (workInfos != null && workInfos.size() != 0) {
            pivot = workInfos.get(workInfos.size() - 1).getCreateon();
        }
        listPresenter.pullOlderMsgs(pivot,types.get(selectedTypeIndex).getId());
    }

    public void onPopupDismissed() {
        hideKeyboard();
    }

    // handle async task result
    @Override
    public <T> void onResult(T t) {
        // Presenter results have to be android.os.Message objects, since any other type fails this
        // cast with a ClassCastException; posting them defers their handling to the handler's
        // thread.
        handler.sendMessage((Message) t);
    }

    public void onDataChanged() {

    }

    // select data type filter
    @Override
    public void onSelect(int index) {
        // Re-choosing the current filter does nothing, and an index past the end of types is
        // ignored. With 3 filters and index 0 selected, index 2 switches the filter, reloads the
        // newest page with filter 2's id and shows a syncing toast, while index 3 is ignored.
        if (index != selectedTypeIndex && types.size() > index) {
            selectedTypeIndex = index;
            selectionText.setText(types.get(index).getText());
            listPresenter.pullNewerMsgs(0l,types.get(index).getId());
            ToastUtil.show(appContext, "正在同步");
            UserTrackLogger.logButtonClick("sx_" + types.get(index).getText());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_selection:
                UserTrackLogger.logButtonClick("dtsx");
                // Opens a chooser over typeNames with the current index preselected; the choice
                // comes back through onSelect.
                DialogHelper.getInstance(activity).showSelectDialog("数据类型", selectedTypeIndex, typeNames, this);
                break;

            case R.id.btn_im_work_send:
                UserTrackLogger.logButtonClick("fs");
                // The keyboard and input bar are hidden before sending; sendComment still reads
                // the text from the input afterwards.
                hideKeyboard();
                commentLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_out));
                commentLayout.setVisibility(android.view.View.GONE);
                sendComment();
                break;
        }
    }

    private void hideKeyboard() {
        // Any error while hiding the keyboard is printed and swallowed, so the calling click
        // handler carries on.
        try {
            if (inputMethodManager.isActive()) {
                View view = activity.getCurrentFocus();
                // Without a focused view there is no window token, so the keyboard and the comment
                // bar are left as they are.
                if (view != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    commentLayout.setVisibility(android.view.View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendComment() {
       // Uses the index from the last popup or comment-item click; an index outside workInfos
       // throws IndexOutOfBoundsException.
       IMWorkInfo info = workInfos.get(selectedPosition);
       List<IMWorkComment> comments = info.getComment();
       // A null comment list is replaced by an empty local one, so the reply bounds check below
       // fails quietly instead of throwing.
       if (comments == null) {
           comments = new ArrayList<>();
       }
       String commentText = commentInput.getText().toString();
       if (commentType == 3) {
           // If the reply target index is outside the comments, nothing is sent, yet the input is
           // still cleared below.
           if (comments.size() > selectedCommentPosition) {
               String replyId = comments.get(selectedCommentPosition).getId();
               commentPresenter.addReply(info, commentText, replyId);
           }
       } else {
           commentPresenter.addComment(info, commentText);
       }
       // Runs after either branch: the list is redrawn and the input emptied, even when no reply
       // was sent.
       adapter.notifyDataSetChanged();
       commentInput.setText("");
    }


    @Override
    public void onPicItemClick(int position, AdapterView<?> parent, View view, int innerPosition, long id) {

    }

    // show the praise/comment popup for the item
    @Override
    public void onCommentButtonClick(int position, View anchor) {
        // Remembered for the popup actions that follow: the praise toggle, the comment and the
        // scroll adjustment.
        selectedPosition = position;
        UserTrackLogger.logButtonClick("dz");
        List<IMWorkComment> fabulous = workInfos.get(selectedPosition).getFabulous();
        String usedId = PreferenceHelper.getImId();
        boolean praised = false;
        // Checks whether the current IM user id is among the item's praisers, where a null list
        // means not praised; the popup label is then set to the cancel text or the praise text.
        for (int i = 0; fabulous != null && i<fabulous.size(); i++) {
            if (usedId.equals(fabulous.get(i).getUserId())) {
                praised = true;
                break;
            }
        }
        if (praised) {
            popupMenu.setFabulousText("取消");
        } else {
            popupMenu.setFabulousText("赞");
        }
        // Opens or closes the popup at the clicked anchor and highlights the item.
        popupMenu.toggle(anchor);
        updateItem(position);
    }

    @Override
    public void onPraiseClick(int position, View view) {
        UserTrackLogger.logButtonClick("grxq");
        // Opens the personal page of the user who owns the feed item at this position.
        String currentUserId = workInfos.get(position).getUserId();
        openPersonalPage(currentUserId);
    }


    private void openPersonalPage(String userId) {
        // The user id travels under the intent_user_id extra.
        Intent intent = new Intent(activity, IMWorkPersonalActivity.class);
        intent.putExtra("intent_user_id", userId);
        startActivity(intent);
    }

    @Override
    public void onCommentItemClick(int position, int innerPosition, View view) {
        UserTrackLogger.logButtonClick("pl");
        selectedPosition = position;
        selectedCommentPosition = innerPosition;
        // Replying is offered only for comments written by other users; clicking your own comment
        // just records the positions above. This assumes the item's comment list is non-null and
        // that innerPosition falls within it.
        if (!workInfos.get(position).getComment().get(innerPosition).getUserId().equals(PreferenceHelper.getImId())) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput shows the keyboard when it is hidden and hides it when it is already
            // shown.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            commentLayout.setVisibility(View.VISIBLE);
            commentInput.setHint("回复" + workInfos.get(position).getComment().get(innerPosition).getNickname());
            commentInput.requestFocus();
            commentLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_in));
            popupMenu.hide();
            // Makes the next send a reply to selectedCommentPosition.
            commentType = 3;
        }
    }


    @Override
    public void onClickPopListener(View view) {
        int id = view.getId();
        // Praise hides the popup and flips the current user's praise; comment opens the input bar
        // in new-comment mode (type 2).
        if (id == R.id.btn_pop_comment_fabulous) {
            UserTrackLogger.logButtonClick("fs");
            popupMenu.hide();
            toggleFabulous();
        } else if (R.id.btn_pop_comment_comment == id) {
            UserTrackLogger.logButtonClick("pl");
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            commentLayout.setVisibility(View.VISIBLE);
            commentInput.setHint("评论");
            commentInput.requestFocus();
            commentLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_in));
            commentType = 2;
            popupMenu.hide();
        }
        // Runs after either branch. When the row after the selected item is the last visible one,
        // it scrolls to the row after that, with an offset equal to the list height. For example,
        // selectedPosition 4 with last visible position 5 scrolls to position 6.
        int curPos = selectedPosition + 1;
        // 如果最后一个不可见了
        if (curPos == listView.getLastVisiblePosition()) {
            listView.setSelectionFromTop(curPos + 1, listView.getHeight());
        }
    }

    private void toggleFabulous() {
        // Repeats the membership test from onCommentButtonClick at click time: if the user id is
        // present the praise is removed, otherwise it is added.
        IMWorkInfo info = workInfos.get(selectedPosition);
        List<IMWorkComment> fabulous = info.getFabulous();
        String usedId = PreferenceHelper.getImId();
        boolean praised = false;
        for (int i = 0; fabulous != null && i<fabulous.size(); i++) {
            if (usedId.equals(fabulous.get(i).getUserId())) {
                praised = true;
                break;
            }
        }
        if (praised) {
            commentPresenter.removeFabulous(info);
        } else {
            commentPresenter.addFabulous(info);
        }
        adapter.notifyDataSetChanged();
    }

}
