/*
 * Basic-info tab for one contact. It looks the contact up in SOSApplication's friend map by the id
 * given through setContactId and shows department, position, phone and mail. Its buttons start an
 * SMS, the dialer, or an email chooser. Each lookup goes back to the friend map rather than
 * keeping the contact object.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;

public class ContactInfoFragment extends BaseFragment implements View.OnClickListener {
	public static String TAG = "ContactInfoFragment";
	
	private TextView departmentText, positionText, phoneText, mailText;
	
	private String contactId;
	
	/**
	 * Must be called before the view is created; bindViews and showContactInfo both look the
	 * contact up by this id.
	 */
	public void setContactId(String id) {
		contactId = id;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact_info, container, false);
		bindViews(view);
		loadContactInfo();
		return view;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private void bindViews(View root) {
		departmentText = (TextView)root.findViewById(R.id.department);
		positionText = (TextView)root.findViewById(R.id.position);
		phoneText = (TextView)root.findViewById(R.id.phone);
		mailText = (TextView)root.findViewById(R.id.mail);
		
		root.findViewById(R.id.btn_sms).setOnClickListener(this);
		root.findViewById(R.id.btn_phone).setOnClickListener(this);
		View emailButton = root.findViewById(R.id.btn_email);
		// The email button is hidden when the contact is unknown or has no email. The SMS and
		// phone buttons always get the listener, and onClick ignores them when the contact is
		// missing.
		IMFriend contact = SOSApplication.getInstance().getFriendMap().get(contactId);
		if (contact == null || TextUtils.isEmpty(contact.getEmail())) {
			emailButton.setVisibility(View.GONE);
		} else {
			emailButton.setOnClickListener(this);
		}
	}
	
	private void loadContactInfo() {
		showContactInfo();
	}
	
	/**
	 * Public so it can be called again to refresh; it needs the TextViews bound by onCreateView.
	 * If the contact is missing, the fields keep their current text.
	 */
	public void showContactInfo() {
		IMFriend contact = SOSApplication.getInstance().getFriendMap().get(contactId);
		if (contact != null) {
			departmentText.setText(contact.getDepartment());
			positionText.setText(contact.getPosition());
			mailText.setText(contact.getEmail());
			phoneText.setText(contact.getTelephone());
		}
	}


	@Override
	public void onClick(View v) {
		Intent intent = null;
		IMFriend contact = SOSApplication.getInstance().getFriendMap().get(contactId);
		// Returns early when the contact is missing, so no Intent is started.
		if (contact == null) {
			return;
		}
		switch(v.getId()) {
		case R.id.btn_sms:
			UserTrackLogger.logButtonClick("msg");
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + contact.getTelephone()));
			startActivity(intent);
			break;
		case R.id.btn_phone:
			UserTrackLogger.logButtonClick("tel");
    		intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getTelephone()));
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
    		startActivity(intent); 
			break;
		case R.id.btn_email:
			UserTrackLogger.logButtonClick("email");
			// EXTRA_EMAIL takes a String array, so the single address is wrapped in one.
			String[] tos={contact.getEmail()};   //收件人

			Intent data=new Intent(Intent.ACTION_SEND);    
			data.setType("plain/text");    //设置邮件格式
			data.putExtra(Intent.EXTRA_EMAIL, tos);    //收件人
			
			// The chooser lets the user pick a mail app and shows this text as its title.
			startActivity(Intent.createChooser(data, "需要配置电子邮件程序"));    //显示多个应用程序 
			
			break;
		}
	}

}
