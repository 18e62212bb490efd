/*
 * Shows one work-circle entry in detail and lets the current user like it, comment on it or reply
 * to a comment. onCreate binds the views, then loadData looks the entry up by the id passed in the
 * intent, adds its card views and timestamp, and builds the like and comment area through
 * refreshCommentList, which runs again after every like, comment or reply. The comment button
 * opens a CommentPopupWindow whose clicks come back through onClickPopListener. Choosing comment
 * there, or tapping an existing comment, sets commentMode, and sendComment reads it to decide
 * between a new comment and a reply.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnodex.customer.WorkCircleManager;
import com.talnodex.dao.IMWorkComment;
import com.talnodex.dao.IMWorkInfo;
import com.talnodex.management.R;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.CommentPopupWindow;
import com.talnodex.widget.OnPopClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own view clicks in onClick and the popup's button clicks in onClickPopListener.
 */
public class IMWorkCardDetialActivity extends FragmentActivity implements View.OnClickListener, OnPopClickListener {

	private LinearLayout cardLayout;

	private TextView timeView;
	private ImageView commentButton;

	private LinearLayout messageLayout;
	private LinearLayout fabulousLayout;
	private TextView fabulousNameView;
	private LinearLayout commentLayout;

	private ImageView messageLine;
	TextView sendButton;
	private EditText commentInput;

	private ScrollView scrollView;

	private CommentPopupWindow commentPopup;

	private String workId;
	private IMWorkInfo workInfo;
	private WorkCircleManager workManager;
	private UserInfo userInfo;

	/**
	 * Index into workInfo.getComment() of the comment being answered; it only matters while
	 * commentMode is 3.
	 */
	private int replyIndex;
	// 2: new comment, 3: reply to the comment at replyIndex
	private int commentMode = 2;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_work_item_card_detial);

		// initViews must run first because loadData adds cards to cardLayout and
		// refreshCommentList writes into the like and comment views. initTopBar comes last because
		// the title reads workInfo, which loadData sets.
		initViews();
		loadData();
		initTopBar();
	}

	private void initTopBar() {
		TextView topLeft = (TextView) findViewById(R.id.top_left_text);
		topLeft.setText("返回");
		topLeft.setOnClickListener(this);
		findViewById(R.id.top_right_text).setVisibility(View.GONE);
		((TextView) findViewById(R.id.top_activity_name)).setText(workInfo.getTypeStr());
	}

	private void initViews() {
		cardLayout = (LinearLayout) findViewById(R.id.ll_card);

		timeView = (TextView) findViewById(R.id.tv_time);
		commentButton = (ImageView) findViewById(R.id.btn_comment);
		commentButton.setOnClickListener(this);

		messageLayout = (LinearLayout) findViewById(R.id.ll_message);
		fabulousLayout = (LinearLayout) findViewById(R.id.ll_fabulous);
		fabulousNameView = (TextView) findViewById(R.id.tv_fabulous_name);
		commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
		messageLine = (ImageView) findViewById(R.id.iv_message_line);

		sendButton = (TextView) findViewById(R.id.btn_im_work_send);
		sendButton.setOnClickListener(this);
		sendButton.setClickable(false);

		scrollView = (ScrollView) findViewById(R.id.scroll);
		commentInput = (EditText) findViewById(R.id.et_im_work_comment);
		commentInput.addTextChangedListener(new WorkCardDetialCommentWatcher(this));
	}

	private void loadData() {
		// The result of findWorkInfoById is used without a null check, so the intent must carry
		// the id of an existing entry.
		workId = getIntent().getStringExtra("intent_workinfo_id");
		workManager = new WorkCircleManager(this);
		workInfo = workManager.findWorkInfoById(workId);
		// Called before getCard() is read in the loop below.
		workInfo.analyticalCardView();
		String account = PreferenceHelper.getCurrentAccountFromContext(this);
		userInfo = new UserInfoDbDao(this).findUserByAccount(account);
		// Null slots in the card array are skipped; each card fills the width and wraps its
		// height.
		for (int i = 0; i < workInfo.getCard().length; i++) {
			if (workInfo.getCard()[i] != null)
			{
				cardLayout.addView(workInfo.getCard()[i], new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
			}
		}
		long createOn = workInfo.getCreateon();
		timeView.setText(DateUtils2.formatTimeWith(createOn, "MM-dd HH:mm:ss"));

		refreshCommentList();
		// The popup gets this activity as both its context and its OnPopClickListener, so its
		// clicks arrive in onClickPopListener.
		commentPopup = new CommentPopupWindow(this, this);
	}


	/**
	 * Rebuilds the like names, the comment list and their visibility from workInfo. messageLayout
	 * is hidden only when there are neither likes nor comments.
	 */
	private void refreshCommentList() {
		List<IMWorkComment> fabulous = workInfo.getFabulous();
		String fabulousStr = "";
		boolean hasFabulous = false;
		boolean hasComment = false;
		if (fabulous == null || fabulous.size() == 0) {
			fabulousLayout.setVisibility(View.GONE);
		} else {
			hasFabulous = true;
			fabulousLayout.setVisibility(View.VISIBLE);
			// Nicknames are joined with a full-width comma and none after the last one, so A, B
			// and C give "A，B，C".
			for (int i = 0; i < fabulous.size(); i++) {
				if (i == fabulous.size() - 1) {
					fabulousStr += fabulous.get(i).getNickname();
				} else {
					fabulousStr += (fabulous.get(i).getNickname() + "，");
				}
			}
		}
		fabulousNameView.setText(fabulousStr);

		LayoutParams commentParams = null;
		// The list is cleared on every call, so repeated refreshes do not stack duplicate rows.
		commentLayout.removeAllViews();
		List<IMWorkComment> comment = workInfo.getComment();
		if (comment == null || comment.size() == 0) {
			hasComment = false;
		} else {
			hasComment = true;
			messageLine.setVisibility(View.VISIBLE);
			for (int i = 0; i < comment.size(); i++) {
				IMWorkComment tempComment = comment.get(i);
				View commentView = LayoutInflater.from(this).inflate(R.layout.layout_comment, null);
				// The tag holds the comment's index in workInfo.getComment(), the same index
				// replyToComment takes as position.
				commentView.setTag(i);
				TextView name = (TextView) commentView.findViewById(R.id.tv_comment_name);
				TextView replyName = (TextView) commentView.findViewById(R.id.tv_comment_reply_name);
				LinearLayout reply = (LinearLayout) commentView.findViewById(R.id.ll_comment_reply);
				TextView commentCon = (TextView) commentView.findViewById(R.id.tv_comment_con);
				// An empty reply id marks a top-level comment, so the reply row is hidden.
				if ("".equals(tempComment.getReplyCommentId())) {
					reply.setVisibility(View.GONE);
				} else {
					reply.setVisibility(View.VISIBLE);
				}
				String replyNameStr = "";
				// Looks up the nickname of the comment being answered by scanning every comment
				// for a matching id; if none matches, the reply name stays empty.
				for (int j = 0; j < comment.size(); j++) {
					if (tempComment.getReplyCommentId().equals(comment.get(j).getId())) {
						replyNameStr = comment.get(j).getNickname();
						break;
					}
				}
				replyName.setText(replyNameStr);
				name.setText(tempComment.getNickname());
				commentCon.setText(tempComment.getMessage());
				commentView.setOnClickListener(new WorkCardDetialTagClickListener(this));
				commentLayout.addView(commentView);
			}
			// commentParams is only set when comments exist, so the margin changes below are
			// skipped when there are none.
			commentParams = (LayoutParams) commentLayout.getLayoutParams();
		}
		if (!hasFabulous && !hasComment) {
			messageLayout.setVisibility(View.GONE);
		} else {
			messageLayout.setVisibility(View.VISIBLE);
		}
		// With both likes and comments, the divider shows and the list has no top margin.
		// Otherwise the divider is hidden, and a comment list without likes above it gets a -10
		// dip top margin.
		if (hasFabulous && hasComment) {
			messageLine.setVisibility(View.VISIBLE);
			if (commentParams != null) {
				commentParams.topMargin = 0;
			}
		} else {
			messageLine.setVisibility(View.GONE);
			if (commentParams != null) {
				commentParams.topMargin = DensityUtil.dipToPx(this, -10.0F);
				commentLayout.setLayoutParams(commentParams);
			}
		}
		if (commentParams != null) {
			commentLayout.setLayoutParams(commentParams);
		}
		commentLayout.invalidate();
	}

	/**
	 * Prepares a reply to the comment at position. The replyIndex is stored before the check, so
	 * tapping one's own comment only updates replyIndex and leaves commentMode as it was.
	 */
	final void replyToComment(final int position) {
		replyIndex = position;
		String commentId = workInfo.getComment().get(position).getUserId();
		String imId = PreferenceHelper.getImId();
		if (commentId.equals(imId)) {
			return;
		}

		InputMethodManager imm = (InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE);
		// toggleSoftInput toggles the keyboard rather than forcing it open.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		commentInput.setHint("回复" + workInfo.getComment().get(position).getNickname());
		commentInput.requestFocus();
		commentPopup.dismiss();
		commentMode = 3;
	}

	/**
	 * Removes the like if the current imId is already among the likers, otherwise adds one. The
	 * refresh then rereads workInfo, so it shows whatever those calls left there.
	 */
	private void toggleFabulous() {
		boolean isFabulous = false;
		List<IMWorkComment> fabulous = workInfo.getFabulous();
		String imId = PreferenceHelper.getImId();
		for (int i = 0; fabulous != null && i < fabulous.size(); i++) {
			if (imId.equals(fabulous.get(i).getUserId())) {
				isFabulous = true;
				break;
			}
		}
		if (isFabulous) {
			workManager.removeFabulous(workInfo);
		} else {
			workManager.addFabulous(workInfo);
		}
		refreshCommentList();
	}

	/**
	 * In reply mode the target id comes from replyIndex. If that index is past the end of the
	 * list, nothing is sent, but the input is still cleared. commentMode is not reset here, so a
	 * later send keeps the same mode.
	 */
	private void sendComment() {
		List<IMWorkComment> comment = workInfo.getComment();
		if (comment == null) {
			comment = new ArrayList<IMWorkComment>();
		}
		String commitString = commentInput.getText().toString();
		if (commentMode == 3) {
			if (comment != null && comment.size() > replyIndex) {
				String commentId = comment.get(replyIndex).getId();
				workManager.addReply(workInfo, commitString, commentId);
			}
		} else {
			workManager.addComment(workInfo, commitString);
		}
		refreshCommentList();
		commentInput.setText("");
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.top_left_text:
			finish();
			break;
		case R.id.btn_im_work_send:
			// getCurrentFocus() can return null, so the keyboard is only hidden when some view has
			// focus.
			if (getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			sendComment();
			// Scrolls to the bottom of the page after the list has been rebuilt.
			scrollView.fullScroll(View.FOCUS_DOWN);
			break;
		case R.id.btn_comment:
			// Repeats the liker check in toggleFabulous, so the popup label ("取消" or "赞") matches
			// what the tap will do.
			boolean isFabulous = false;
			List<IMWorkComment> fabulous = workInfo.getFabulous();
			String imId = PreferenceHelper.getImId();
			for (int i = 0; fabulous != null && i < fabulous.size(); i++) {
				if (imId.equals(fabulous.get(i).getUserId())) {
					isFabulous = true;
					break;
				}
			}
			if (isFabulous) {
				commentPopup.setFabulousText("取消");
			} else {
				commentPopup.setFabulousText("赞");
			}
			// The popup receives the tapped comment button as v.
			commentPopup.toggle(v);
			break;
		}
	}

	@Override
	public void onClickPopListener(final View v) {
		switch (v.getId()) {
		case R.id.btn_pop_comment_fabulous:
			// The popup is dismissed before the list is refreshed.
			commentPopup.dismiss();
			toggleFabulous();
			scrollView.fullScroll(View.FOCUS_DOWN);
			break;
		case R.id.btn_pop_comment_comment:
			// 飕飕的弹出输入框
			InputMethodManager imm = (InputMethodManager) getSystemService(
					INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			scrollView.fullScroll(View.FOCUS_DOWN);
			// Resetting the hint clears any "回复" hint left by replyToComment, and mode 2 makes the
			// next send a new comment.
			commentInput.setHint("评论");
			commentInput.requestFocus();
			commentMode = 2;
			commentPopup.dismiss();
			break;
		}
	}

}
