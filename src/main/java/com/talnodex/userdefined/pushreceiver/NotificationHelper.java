package com.talnodex.userdefined.pushreceiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talnodex.activity.ApplyAndApproveActivity;
import com.talnodex.management.R;
import com.talnodex.userdefined.notice.NoticeActivity;
import com.talnodex.userdefined.notice.NoticeDataManager;
import com.talnodex.userdefined.warings.WaringPushHandler;
import com.talnodex.userdefined.warings.tab.WaringTabActivity;
import com.talnodex.util.DensityUtil;

/**
 * 通知栏：未读公告、未读警告、审批通知。configure(ctx, false) 关闭推送通知（体验用户）。
 */
public class NotificationHelper {
	static final int NOTICE_NOTIFICATION_ID = 1001;
	static final int WARNING_NOTIFICATION_ID = 1002;
	static final int APPLY_NOTIFICATION_ID = 1003;

	private static boolean enabled = true;

	public static void configure(Context context, boolean enable) {
		enabled = enable;
		if (!enable) {
			cancelAllNotifications(context);
		}
	}

	/**
	 * 按未读公告数显示或取消公告通知
	 */
	public static void refreshNoticeNotification(Context context, boolean playSound) {
		int count = new NoticeDataManager(context).countUnread();
		if (count <= 0 || !enabled) {
			cancel(context, NOTICE_NOTIFICATION_ID);
			return;
		}
		show(context, NoticeActivity.class, NOTICE_NOTIFICATION_ID, "公告", "您有新的公告", "您有" + count + "条未读公告",
				playSound);
	}

	/**
	 * 按未读警告数显示或取消警告通知；typeId 1 新警告，2 警告回复
	 */
	public static void refreshWarningNotification(Context context, boolean playSound, String typeId) {
		int count = new WaringPushHandler(context).getUnReadWaringCount(typeId);
		if (count <= 0 || !enabled) {
			cancel(context, WARNING_NOTIFICATION_ID);
			return;
		}
		String ticker = "2".equals(typeId) ? "您有新的警告回复" : "您有新的警告";
		show(context, WaringTabActivity.class, WARNING_NOTIFICATION_ID, "警告", ticker, "您有" + count + "条未读警告",
				playSound);
	}

	public static void showApplyNotification(Context context, String title) {
		if (!enabled) {
			return;
		}
		show(context, ApplyAndApproveActivity.class, APPLY_NOTIFICATION_ID, title, title, "您有新的审批消息", true);
	}

	/** A notification (id) that opens the screen in a new task; the alert sound plays if asked. */
	private static void show(Context context, Class<?> screen, int id, String title, String ticker, String text,
			boolean playSound) {
		Intent intent = new Intent(context, screen);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		DensityUtil.showNotification(context, title, ticker, text, pi, R.drawable.ic_launcher, id);
		if (playSound) {
			AlertPlayer.getInstance(context).play();
		}
	}

	public static void cancelAllNotifications(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancelAll();
		}
	}

	private static void cancel(Context context, int id) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancel(id);
		}
	}
}
