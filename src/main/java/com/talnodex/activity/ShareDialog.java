/*
 * Confirms where a forward or share goes before anything is sent. It shows the target chosen on
 * ShareActivity: a group with its member count, or a friend with their department. It reads the
 * activity's hasGroupTarget and targetId, so these must be set before the dialog is shown. On OK
 * it forwards the stored message or sends the stored image file, depending on startMode, then
 * shows a toast, closes itself and finishes the activity.
 */
package com.talnodex.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;

class ShareDialog extends Dialog implements View.OnClickListener {
	final ShareActivity activity;

	public ShareDialog(ShareActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog);
		// The buttons are wired first, so they still work if the friend lookup below fails and the
		// method returns early.
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.ok).setOnClickListener(this);
		ImageView ivIcon = (ImageView) findViewById(R.id.iv_icon);
		TextView tvName = (TextView) findViewById(R.id.tv_name);
		TextView tvDept = (TextView) findViewById(R.id.tv_dept);
		if (this.activity.hasGroupTarget) {
			IMGroup group = ((IMGroup) SOSApplication.getInstance().getGroups().get(this.activity.targetId));
			// The image options get a 40 dp size converted to pixels and the default group head
			// resource.
			SOSApplication.getGlobalImageLoader().displayImage(
					com.talnodex.user.register.ImageUrlHelper.getImageUrl(group.getGroupImage()), ivIcon,
					ImageOptionsUtil.buildOptions(DensityUtil.dipToPx(this.activity, 40.0F), ImHelper.getGroupChatHeadRes()));
			tvName.setText(group.getName());
			// Example: a group of 12 members shows "12人".
			tvDept.setText(String.format("%d人", new Object[]{Integer.valueOf(group.getMemberCount())}));
		} else {
			IMFriend friend = (IMFriend) SOSApplication.getInstance().getFriendMap().get(this.activity.targetId);
			// If the friend is missing from the friend map, the icon, name and department keep the
			// layout's defaults.
			if (friend == null) return;
			SOSApplication.getGlobalImageLoader().displayImage(
					com.talnodex.user.register.ImageUrlHelper.getImageUrl(friend.getHeadUrl()), ivIcon,
					ImageOptionsUtil.buildOptions(DensityUtil.dipToPx(this.activity, 40.0F), ImHelper.getChatHeadRes(friend.getLoginId())));
			tvName.setText(friend.getName());
			if (friend.getDepartment() != null)
				tvDept.setText(friend.getDepartment());
			else
				tvDept.setText("不属于任何部门");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel:
				dismiss();
				break;
			case R.id.ok:
				// A startMode other than the two handled values sends nothing, but the toast,
				// dismiss and finish below still run.
				if (this.activity.startMode.equals("start_mode_forward")) {
					ImHelper.forwardMessage(this.activity, this.activity.messageId, this.activity.targetId, this.activity.hasGroupTarget);
				} else if (this.activity.startMode.equals("start_mode_share")) {
					ImHelper.sendImageMessage(this.activity, this.activity.filePath, this.activity.targetId, this.activity.hasGroupTarget);
				}
				Toast.makeText(this.activity, "已发送", Toast.LENGTH_SHORT).show();
				dismiss();
				this.activity.finish();
				break;
		}
	}
}
