/*
 * Shows the user's invitation code and the friends who used it. onCreate wires the views, then
 * loadInviteData sends two requests with the same JSON body: the enterprise code plus the account
 * chosen by getInviteAccount, in the form field userImReqStr. One request fetches the invitation
 * code and the other the member list. Each result goes to a callback object that receives this
 * activity, and taps on the description text go to InviteFriendRetryListener.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NickName("yq")
public class InviteFriend extends UserTrackActivity {
	/** 立刻邀请 **/
	private TextView inviteButton;
	private TextView backButton;
	private ListView friendListView;
	TextView inviteDesc;
	String inviteCode;
	TextView noInviteFriendText;
	InviteFriendAdapter adapter;
	String logTag = "InviteFriend";
	/**
	 * Handed to InviteFriendAdapter in initViews, which shows it in the friend list.
	 */
	List<String> friends = new ArrayList<String>();
	boolean loaded = false;

	Handler handler = new InviteFriendHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitefriend);
		initViews();
		loadInviteData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		inviteButton = (TextView) findViewById(R.id.invitebutton);
		inviteDesc = (TextView) findViewById(R.id.invitedesc);
		backButton = (TextView) findViewById(R.id.go_back);
		friendListView = (ListView) findViewById(R.id.invitefriendlist);
		inviteButton
				.setOnClickListener(new InviteFriendShareListener(this));
		// The adapter is built over the friends list while it is still empty, before any request
		// is sent.
		adapter = new InviteFriendAdapter(this, friends);
		friendListView.setAdapter(adapter);
		backButton.setOnClickListener(new InviteFriendCloseListener(this));
		inviteDesc.setOnClickListener(new InviteFriendRetryListener(this));
		noInviteFriendText = (TextView) findViewById(R.id.no_invite_friend);
	}

	private void loadInviteData() {
		// The code request comes first because it also sets the placeholder text in the
		// description.
		requestInviteCode();
		requestUserIm();
	}

	private void requestUserIm() {
		// A JSONException from put is only printed, so the request still goes out with whatever
		// keys were set.
		JSONObject jsonObject = new JSONObject();
		String account = getInviteAccount();
		String code = PreferenceHelper.getEntCode();
		try {
			jsonObject.put("entCode", code);
			jsonObject.put("deviceId", account);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient appManager = SOSApplication.getAppManager();
		RequestParams params = new RequestParams();
		params.put("userImReqStr", jsonObject.toString());
		appManager.sendRequest(this,
				ApiUrls.getUseInvitationCodePhoneUrl(), params,
				new InviteMemberListCallback(this));
	}

	final void requestInviteCode() {
		// Shown before the request goes out, so the description reports progress while the code is
		// pending.
		inviteDesc.setText("正在获取邀请码...");
		JSONObject jsonObject = new JSONObject();
		String account = getInviteAccount();
		String code = PreferenceHelper.getEntCode();
		try {
			jsonObject.put("entCode", code);
			jsonObject.put("deviceId", account);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient appManager = SOSApplication.getAppManager();
		RequestParams params = new RequestParams();
		params.put("userImReqStr", jsonObject.toString());
		appManager.sendRequest(this,
				ApiUrls.getInvitationCodeUrl(), params,
				new InviteCodeCallback(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * User types four/five send the official account, type one the demo phone number. Every other
	 * type sends the current account.
	 */
	private String getInviteAccount() {
		// The four/five check sits inside the one/four/five check, so type one alone falls through
		// to the demo phone number.
		if (ApiUrls.isUserTypeOneFourFive()) {
			if (ApiUrls.isUserTypeFourFive()) {
				return PreferenceHelper.getOfficialAccount();
			}
			return PreferenceHelper.getDemoPhoneNum();
		}
		return PreferenceHelper.getCurrentAccount();
	}
}
