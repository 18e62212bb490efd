/*
 * Shows one achievement's details as a dialog-styled screen. The module id, credit, title,
 * description and counts text arrive as intent extras, and bindViews fills the icon and text views
 * from them. The credit and counts lines are hidden when the credit is not positive or the counts
 * text is empty. A share sentence, picked by module id range, is handed to ShareClickListener. The
 * screen closes through closeDialog from the close button, a tap outside the center panel, an
 * unhandled touch down or the back key.
 */
package com.talnodex.userdefined.myachievement;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;

@NickName("wdxz")
public class AchievementDialogActivity extends UserTrackActivity {
	Context appContext;		// 应用程序级别的上下文对象
	ImageView moduleIcon;	// 模块徽章
	TextView moduleTitle;	// 模块标题
	TextView moduleDescription; // 模块描述
	RelativeLayout centerLayout; // 中心布局

	TextView creditView; // 积分
	TextView countsView; // 成绩
	TextView closeButton; // 关闭按钮
	TextView shareButton; // 分享按钮
	private Intent intent;
	int moduleId = 0;
	String title = "";
	String description = "";
	int credit = 0;
	String countsText = "";
	private View rootView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent so that rootView can take the tap-outside listener in
		// bindViews.
		rootView = LayoutInflater.from(this).inflate(R.layout.achievement_alert_window, null);
		setContentView(rootView);
		appContext = this.getApplicationContext();
		intent = this.getIntent();
		// The launching intent must carry extras, because the bundle is read without a null check.
		Bundle data = intent.getExtras();
		moduleId = data.getInt("moduleId");  // 模块id
		credit = data.getInt("credit");		 // 当前模块积分
		title = data.getString("title");	 // 模块标题
		description = data.getString("description"); // 模块描述
		countsText = data.getString("countsText");    // 成绩和单位
		bindViews();
	}
	private void bindViews(){
		centerLayout = (RelativeLayout)rootView.findViewById(R.id.centerLayout);
		moduleIcon = (ImageView)rootView.findViewById(R.id.module_icon);
		
		moduleTitle = (TextView)rootView.findViewById(R.id.module_title);		
		moduleDescription = (TextView)rootView.findViewById(R.id.module_description);	
		creditView = (TextView)rootView.findViewById(R.id.credit);
		countsView = (TextView)rootView.findViewById(R.id.counts);
		closeButton = (TextView)rootView.findViewById(R.id.btn_close);
		shareButton = (TextView)rootView.findViewById(R.id.btn_share);
		// Asks AchievementTools for the large variant of the icon, where the grid cells ask for
		// the small one.
		boolean isBigIcon = true;   // 大图标 
		Drawable dw = AchievementTools.getModuleIcon(appContext, moduleId, isBigIcon);
		moduleIcon.setImageDrawable(dw);
		moduleTitle.setText(title);
		moduleDescription.setText(description);
		
		// When credit is 0 or less this stays empty, so the share sentence below leaves out the
		// credit part.
		String creditText = ""; // 积分文本
		if(credit > 0){			// 积分大于0,显示积分
			creditText = " 奖励积分: " + credit;
			creditView.setText(creditText);
			creditView.setVisibility(View.VISIBLE);
		} else {				// 积分为0的时候不显示
			creditView.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(countsText)){
			countsView.setVisibility(View.GONE);
		} else{
			countsView.setText(countsText);
			countsView.setVisibility(View.VISIBLE);
		}
		
		closeButton.setOnClickListener(new CloseClickListener(this));
		
		StringBuilder content = new StringBuilder();
		// Ids above 2000 get the completed sentence, and ids from 1001 to 1999 get the medal
		// sentence, except 1004, which gets the level sentence. Ids up to 1000 and id 2000 leave
		// content empty. For id 1004, counts "5" and credit 10, the sentence reads "我的红圈等级升至5
		// 奖励积分: 10, 为自己加油!".
		if(moduleId > 2000){
			content.append("我已完成红圈成就 '").append(title).append("'").append(countsText).append(", 为自己加油!");
		} else if(moduleId > 1000 && moduleId < 2000){
			if(moduleId == 1004){
				content.append("我的红圈等级升至").append(countsText).append(creditText).append(", 为自己加油!");
			} else {
				content.append("我已拥有红圈勋章 '").append(title).append("'").append(countsText).append(creditText).append(", 为自己加油!");
			}
		}
		shareButton.setOnClickListener(new ShareClickListener(this, content));
		
		// Giving the panel a click listener makes it consume its own taps, so they never reach the
		// root view's dismiss listener.
		centerLayout.setOnClickListener(new EmptyClickListener(this));
		// Taps on the root view outside the center panel close the dialog.
		rootView.setOnClickListener(new DismissClickListener(this));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The repeat check closes the dialog only once while the key is held. Returning true skips
		// the default back handling, so closeDialog's fade is used.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
		    closeDialog();
		    return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// onTouchEvent only receives touches that no view consumed; the first press of such a
		// touch closes the dialog.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			closeDialog();
		}
		return super.onTouchEvent(event);
	}
	/*
	 * 关闭当前Dialog
	 */
	final void closeDialog(){
		finish();
		// Called right after finish, so this fade replaces the default exit animation.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}
