/*
 * Shows the detail of one custom IM message. It reads the message type, function code and raw
 * payload from the launching intent, asks CardViewFactory to build a matching card, sets the title
 * text and places the card in the business container. The left title button closes the screen.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.CardViewFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class IMCustomMessageDetailActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView titleLeftText;
	private TextView titleText;
	private TextView rightText;
	/**
	 * Raw payload from the "reqContent" extra. It is parsed as JSON when dataType is "xml" and is
	 * otherwise handed to the card factory unchanged.
	 */
	private String requestContent;
	private LinearLayout bizContainer;	
	private String dataType;
	private String functionType;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		dataType = intent.getStringExtra("dataType");
		functionType = intent.getStringExtra("functionType");
		requestContent = intent.getStringExtra("reqContent");
		loadBizView();
	}

	/**
	 * 加在业务view的数据
	 */
	private void loadBizView() {
		// Needs titleText and bizContainer already bound by initView, and dataType and
		// functionType set, because equals is called on them. A card is added only when the
		// factory returns one. A function code other than 28, 33, 29 or 54 leaves both the
		// container and the title untouched.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		if(dataType.equals("xml")){
			try {
				// For "xml" the payload must be a JSON object whose "tsclientdata" value feeds
				// both the card and the title. A parse failure is only printed, and the screen
				// stays empty.
				JSONObject jsonObject = new JSONObject(requestContent);
				View animView = CardViewFactory.createDetailVisitTitleView(
						context, this, jsonObject.get("tsclientdata")
								.toString());
				titleText.setText(CardViewFactory.parseName(jsonObject.get("tsclientdata")
						.toString()));
				if (animView != null) {
					bizContainer.addView(animView, layoutParams);
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else{
			// Codes 28 and 33 share the same title and card.
			if (functionType.equals("28") || functionType.equals("33")) {// 考勤
				titleText.setText("考勤");
				View item = CardViewFactory.createAttendanceCard(context,
						requestContent);
				if (item != null) {
					bizContainer.addView(item, layoutParams);
				}
			} else if (functionType.equals("29")){
				titleText.setText("客户拜访");
				View item = CardViewFactory
						.createVisitHistoryTitle(context, requestContent);
				if (item != null) {
					bizContainer.addView(item, layoutParams);
				}
			}else if (functionType.equals("54")){
				titleText.setText("拍照信息");
				View item = CardViewFactory.createPhotoViewFromXml(this, context, requestContent);
				if (item != null) {
					bizContainer.addView(item, layoutParams);
				}
			}
		}

		
	}

	@Override
	public void initView() {
		titleLeftText = (TextView) findViewById(R.id.top_left_text);
		titleLeftText.setOnClickListener(this);
		titleLeftText.setText("聊天");
		titleText = (TextView) findViewById(R.id.top_activity_name);
		rightText = (TextView) findViewById(R.id.top_right_text);
		// The right title button is hidden, so the left one is the only button wired to onClick.
		rightText.setVisibility(View.GONE);
		bizContainer = (LinearLayout) findViewById(R.id.llbiz);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_im_custom_message;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_text:
			finish();
			break;

		default:
			break;
		}
	}

}
