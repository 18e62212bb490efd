/*
 * Shows a contact's profile: a header filled from SOSApplication's in-memory friend map, plus two
 * tabs in a pager. The tabs hold a ContactInfoFragment for basic info and an
 * IMWorkPersonalFragment for work posts. initView reads the contact id from the Intent, builds the
 * tabs and pages, fills the header and wires the header clicks. initData then sends a user-info
 * request whose response goes to ContactInfoFriendInfoHandler. onClick serves both the tab views
 * and the header buttons, looking up the contact again on each click.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.talnodex.adapter.FragmentsPagerAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.fragment.IMWorkPersonalFragment;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestHandle;
import com.talnodex.http.RequestParams;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.widget.IndexViewPager;
import com.talnodex.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

@NickName(value="lxrzl")
public class ContactInfoActivity extends BaseActivity implements View.OnClickListener{
	
	
	TabWidget tabWidget;                                // 用于定义多个 Tab 的集合  
	private TextView messageButton, backText, phoneButton ,nameText, levelText;
	private RoundedImageView headImage;
	private String contactId;
	private IndexViewPager viewPager;  
    private FragmentManager fragmentManager;
    private FragmentsPagerAdapter pagerAdapter;
    List<Fragment> fragments = new ArrayList<Fragment>(); 
    /**
     * Fallback head image for contactId; it is passed to ImageActivity when the head image is
     * tapped.
     */
    private int defaultImageRes;
    
    /**
     * 第一个Tab是基本信息，2是工作动态
     */
    private View []tabViews = new View[2];
   
	private ViewPager.OnPageChangeListener pageChangeListener = new ContactInfoPageChangeListener(this);

	private Handler handler = new ContactInfoLoginHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        createIng();
    }

	@Override
	public void initData() {
		// contactId is read in initView, so initView must run before this. The returned request
		// handle is not kept.
		fetchImFriendInfo(contactId);
	}

	@Override
	public void initView() {
		backText = (TextView)findViewById(R.id.top_left_text);
		backText.setText("返回");	
		TextView forwardText = (TextView)findViewById(R.id.top_right_text);
		forwardText.setVisibility(View.GONE);		
		headImage = (RoundedImageView)findViewById(R.id.head_img);
		nameText = (TextView)findViewById(R.id.contact_name);
		levelText = (TextView)findViewById(R.id.tv_head_level);
		messageButton = (TextView)findViewById(R.id.iv_message);
		phoneButton = (TextView)findViewById(R.id.iv_phone);

		// This id keys the friend map lookups here and in both tab fragments.
		contactId = getIntent().getStringExtra("im_contact_id");
		defaultImageRes = ImHelper.getChatHeadRes(contactId);
		
		fragmentManager = getSupportFragmentManager(); 
			
		viewPager = (IndexViewPager) findViewById(R.id.viewpager);
		
		tabWidget = (TabWidget) findViewById(R.id.menus_tabwidget);
		tabWidget.setStripEnabled(false);
		// Builds exactly two tabs. Index i is also the position in fragments and tabViews, which
		// onClick relies on to map a tapped tab to its page.
		for(int i=0; i < 2; i++){
			View tabView = LayoutInflater.from(this).inflate(R.layout.contact_info_tab, tabWidget, false);
			TextView tabName = (TextView) tabView.findViewById(R.id.tabbar_name);
			tabViews[i] = tabView;
			tabWidget.addView(tabView);
			tabView.setOnClickListener(this);
			
			// 不同的 Tab 加载不同布局    
			if(i==0){  
				tabName.setText("基本信息");
				ContactInfoFragment infoFragment = new ContactInfoFragment();
				// The id is set before the adapter creates the fragment's view, because
				// ContactInfoFragment looks the contact up while building its view.
				infoFragment.setContactId(contactId);
	   			fragments.add(infoFragment);
	   		}else if(i==1){
	   			tabName.setText("工作动态");
	   			IMWorkPersonalFragment fragment = new IMWorkPersonalFragment();
	   			fragment.setUserId(contactId);
	   			fragment.setEmbedded(true);
	   			fragments.add(fragment);
	   		} 
		}
		  
		// 对FragmentPagerAdapter传入fragments
		pagerAdapter = new FragmentsPagerAdapter(fragmentManager, fragments);  
		// viewPager设置pagerAdapter
		viewPager.setAdapter(pagerAdapter);  
		viewPager.addOnPageChangeListener(pageChangeListener);
		// With only two pages, a limit of one keeps both fragments alive when switching between
		// them.
		viewPager.setOffscreenPageLimit(1);
		// 设置当前显示标签页为第一页  
		tabWidget.setCurrentTab(0);
		// The header comes from the cached friend map right away; the server request from initData
		// is separate.
		showFriendInfo();
		bindClickListeners();
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	
	/**
	 * Returns early if the contact is not in the friend map yet, leaving the layout's own header
	 * content.
	 */
	final void showFriendInfo() {
		IMFriend contact = SOSApplication.getInstance().getFriendMap().get(contactId);
		if (contact == null) {
			return;
		}
		
		nameText.setText(contact.getName());
		// A null rank or "0" both show "LV1"; any other rank string is appended as is, e.g. "5"
		// gives "LV5".
		String level = (contact.getRank() == null) ? "LV1" : "LV" + ("0".equals(contact.getRank()) ? "1" : contact.getRank());
		levelText.setText(level);
		if (TextUtils.isEmpty(contact.getTelephone())) {
			phoneButton.setVisibility(View.GONE);
		}
		// On one's own profile the message/phone row is made INVISIBLE, so its space in the layout
		// is kept.
		if (PreferenceHelper.getImId().equals(contact.getLoginId())) {
			findViewById(R.id.message_phone_layout).setVisibility(View.INVISIBLE);
		}
		// The placeholder image is chosen from the contact's loginId while the head URL loads.
		SOSApplication.getGlobalImageLoader().displayImage(ImageUrlHelper.getImageUrl(contact.getHeadUrl()), headImage, ImageOptionsUtil.getHeadImageOptions(ImHelper.getChatHeadRes(contact.getLoginId())));
	}

	@Override
	public int getLayout() {
		return R.layout.contact_detail;
	}

	@Override
	public void onClick(View v) {
		// Looked up on every click so the latest friend map entry is used; it may be null.
		IMFriend contact = SOSApplication.getInstance().getFriendMap().get(contactId);
		// Tab views are checked first and return early, so they never reach the id switch below.
		for (int i = 0; i < 2; i++) {  
	        if (v == tabViews[i]) {  
	        	viewPager.setCurrentItem(i, false);
	        	if(i==0){
	        		UserTrackLogger.logButtonClick("jbxx");
	        	}else if(i==1){
	        		UserTrackLogger.logButtonClick("gzdt");
	        	}           	
	            return;                
	        }  
		}  
        switch (v.getId()) {
        case R.id.top_left_text:
        	finish();
        	UserTrackLogger.logButtonClick("fh");
        	break;
        case R.id.head_img:
        	if (contact == null) {
        		break;
        	}
        	String headUrl = contact.getHeadUrl();
        	Intent intent = new Intent(ContactInfoActivity.this, ImageActivity.class);
			intent.putExtra("img_url", headUrl);
			intent.putExtra("default_img", defaultImageRes);
			startActivity(intent);
        	break;
        case R.id.iv_message:
        	// Messaging needs no cached contact. The nickname is whatever nameText shows, which is
        	// the layout's text if showFriendInfo found no contact.
        	intent = new Intent(ContactInfoActivity.this, ChatActivity.class);
    		intent.putExtra("userId", contactId);
    		intent.putExtra("nick", nameText.getText().toString());
    		startActivity(intent);

    		UserTrackLogger.logButtonClick("fxx");
    		break;
        case R.id.iv_phone:
    		if (contact == null) {
    			break;
    		}
    		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
    		intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+contact.getTelephone()));
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
    		startActivity(intent);

    		UserTrackLogger.logButtonClick("ddh");
    	default:
    	}
	}

	/**
	 * The tabs got their listener in initView; these are the header controls, all routed to
	 * onClick.
	 */
	private void bindClickListeners() {		
		backText.setOnClickListener(this);
		headImage.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
	}

	/**
	 * 根据id获取好友信息
	 */
	public RequestHandle fetchImFriendInfo(String targetUserId) {
		// Stays null when building the JSON fails, so callers must accept a null handle.
		RequestHandle requestHandle = null;
		
		HttpClient appManager = SOSApplication.getAppManagerSafe();
		
		try {
			JsonObject2 reqObject = new JsonObject2();
			reqObject.put("loginId", targetUserId);
			reqObject.put("entCode", PreferenceHelper.getEntCode());
			Logger.info("Test", "fetchIMFriendInfo request: userImReqStr=" + reqObject.toString());
			// The request body is one form field, "userImReqStr", holding JSON with the target's
			// loginId and the stored enterprise code.
			RequestParams params = new RequestParams("userImReqStr", reqObject.toString());
			// The response is handled asynchronously by ContactInfoFriendInfoHandler, which is
			// given a ContactInfoSyncListener for this activity.
			requestHandle = appManager.sendRequest(context, ApiUrls.getUserInfoUrl(), params, new ContactInfoFriendInfoHandler(this, new ContactInfoSyncListener(this)));
			
		} catch (JsonException e) {
			Logger.info("Test", "fetchIMFriendInfo exception: " + Log.getStackTraceString(e));
		}
		
		return requestHandle;
	}
	
	/**
	 * Reads the nested "imData" object, then its "imageUrls" string, a ";"-separated list of
	 * paths. Each path is prefixed with ApiUrls.getBaseHost(), e.g. "a.jpg;b.jpg" gives
	 * host+"a.jpg" and host+"b.jpg". When "imData" is missing, the empty string is parsed instead;
	 * a JsonException is caught and printed.
	 */
	final void parseImData(String imData) {
		Logger.info("ContactInfoActivity", imData);
		try {
			JsonObject2 imDataObj = new JsonObject2(imData);
			String imDataJson = "";
			if (imDataObj.has("imData")) {
				imDataJson = imDataObj.get("imData").toString();
			}
			String dataStr = new JsonObject2(imDataJson).getString("imageUrls");
			if (!"".equals(dataStr)) {
				String []imUrlArray = dataStr.split(";");
				List<String> imUrlList = new ArrayList<String>();
				for (String string : imUrlArray) {
					String imUrl = ApiUrls.getBaseHost() + string;
					imUrlList.add(imUrl);
				}
			}
		} catch (JsonException e) {
			e.printStackTrace();
		}
	}
	
	final void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
