/*
 * Stores work messages (notices and work dailies) in the app's IM SQLite database through xUtils
 * DbUtils and carries them between Android components as Parcelables. Incoming JSON is mapped by
 * Gson into the nested Notice or DailyCmd shapes, turned into an IMWorkMessage and written through
 * the nested Dao, whose saveOrUpdate matches an existing row on type plus time. Read state is kept
 * per row: notices are marked read one at a time by their code, every other type in bulk.
 * initDemoData fills an empty table with sample dailies for the trial build.
 */
package com.talnodex.dao;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.log.Logger;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.db.DaoConfigFactory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Each instance maps to one row of im_work_message; the private fields are the columns.
 */
@Table(name = "im_work_message")
public class IMWorkMessage implements Parcelable {

	/**
	 * Values stored in type; the Dao queries filter on them, and setAllMsgRead skips TYPE_NOTICE.
	 */
	public static final int TYPE_NOTICE = 1;
	public static final int TYPE_WORK_DAILY = 2;
	public static final int TYPE_TASK = 3;

	/**
	 * Row key, filled from the database; saveOrUpdate copies it from a matching row so an existing
	 * record is overwritten instead of duplicated.
	 */
	@Id
	private int _id;
	private int type;
	private String title;
	private String content;
	private String userCode;
	private long time;
	private String messageCode;
	private boolean isRead;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}


	public IMWorkMessage() {

	}

	/**
	 * Opens a new Dao for each call, so saving a message twice with the same type and time updates
	 * the first row.
	 */
	public void save() {
		Dao workMessageDao = new Dao();
		workMessageDao.saveOrUpdate(this);
	}

	/**
	 * Empty JSON makes Gson return null and the field access throws; the notice's code is kept in
	 * messageCode so setNoticeIsReadByCode can find the row later.
	 */
	public static void saveFromNoticeJson(String json) {
		Notice workMessageNotice = new Gson().fromJson(json, Notice.class);

		IMWorkMessage workMessage = new IMWorkMessage();
		workMessage.setType(IMWorkMessage.TYPE_NOTICE);
		workMessage.setTitle(workMessageNotice.noticeTitle);
		workMessage.setContent(workMessageNotice.noticeContent);
		workMessage.setMessageCode(workMessageNotice.code);
		// noticeSendTime must be a numeric string; a null or non-numeric value throws
		// NumberFormatException before anything is saved.
		workMessage.setTime(Long.parseLong(workMessageNotice.noticeSendTime));
		workMessage.save();
	}

	/**
	 * Dailies carry no title or message code; the sender's imLoginId goes into userCode and
	 * sendTime must parse as a long.
	 */
	public static void saveFromDailyJson(String json) {
		DailyCmd imWorkMessageDailyCmd = new Gson().fromJson(json, DailyCmd.class);

		IMWorkMessage workMessage = new IMWorkMessage();
		workMessage.setType(IMWorkMessage.TYPE_WORK_DAILY);
		workMessage.setContent(imWorkMessageDailyCmd.content);
		workMessage.setUserCode(imWorkMessageDailyCmd.imLoginId);
		workMessage.setTime(Long.parseLong(imWorkMessageDailyCmd.sendTime));
		workMessage.save();
	}

	/**
	 * Looks up the notice by type and code; an unknown code leaves the table unchanged. The update
	 * reaches the same row because saveOrUpdate matches it again on type and time.
	 */
	public static void setNoticeIsReadByCode(String code) {
		Dao workMessageDao = new Dao();
		IMWorkMessage imWorkMessage = workMessageDao.getMsgByCode(IMWorkMessage.TYPE_NOTICE, code);
		if (imWorkMessage != null) {
			imWorkMessage.setIsRead(true);
			workMessageDao.saveOrUpdate(imWorkMessage);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here must match the read order in the Parcel constructor field by field, or
	 * values land in the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this._id);
		dest.writeInt(this.type);
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeString(this.userCode);
		dest.writeLong(this.time);
		dest.writeString(this.messageCode);
		// Parcel has no boolean writer in this form, so the flag travels as one byte, 1 for true.
		dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
	}

	protected IMWorkMessage(Parcel in) {
		this._id = in.readInt();
		this.type = in.readInt();
		this.title = in.readString();
		this.content = in.readString();
		this.userCode = in.readString();
		this.time = in.readLong();
		this.messageCode = in.readString();
		this.isRead = in.readByte() != 0;
	}

	public static final Creator<IMWorkMessage> CREATOR = new Creator<IMWorkMessage>() {
		@Override
		public IMWorkMessage createFromParcel(Parcel source) {
			return new IMWorkMessage(source);
		}

		@Override
		public IMWorkMessage[] newArray(int size) {
			return new IMWorkMessage[size];
		}
	};

	/** 体验版数据 **/
	// 在初始化工作体验数据时 只插入工作日志
	private static boolean isInitDemoData = false;
	/**
	 * Runs at most once per process because of the static flag, which is set before any work, so a
	 * failed run is not retried.
	 */
	public static void initDemoData() {
		if (isInitDemoData) {
			return;
		}
		isInitDemoData = true;
		Logger.debug("IMWorkMessage", "初始化工作体验数据");
		Dao workMessageDao = new Dao();
		// Only the newest ten rows are read; if any exist they are reused instead of creating
		// samples.
		List<IMWorkMessage> list = workMessageDao.getList(0, 10);
		if (list == null || list.size() == 0) {
			Object[] friends = SOSApplication.getInstance().getFriendMap().values().toArray();
			// Without at least one contact there is no userCode to attribute the sample dailies
			// to, so nothing is written.
			if (friends.length == 0) {
				Logger.debug("IMWorkMessage", "体验版，体验数据，通讯录为空");
				return;
			}
			list = new ArrayList<>();
			String[] contents = new String[] {"今天拜访了4家客户，其中2家下单，其余2家效果不太好，主要针对送货速度。",
					"今天拜访了5家客户，客户都很满意",
					"今天去开发新客户，有5家意向客户",
					"今天拜访了两家客户，车撞了，一直在处理",
					"今天生病请假了",
					"今天拜访了三家客户",
					"今天维护客情"
			};
			for (String content : contents) {
				IMWorkMessage workMessage = new IMWorkMessage();
				workMessage.setIsRead(true);
				workMessage.setContent(content);
				workMessage.setTime(DateUtils2.currentTimeMillis());
				workMessage.setType(IMWorkMessage.TYPE_WORK_DAILY);
				// Every sample uses the first contact in the friend map's value order.
				workMessage.setUserCode(((IMFriend)friends[0]).getLoginId());
				list.add(workMessage);
			}
		}

		// Spreads the messages one day apart going back from now: with seven samples, the first
		// gets today, the second yesterday, the last six days ago; the earlier setTime is
		// overwritten here.
		Calendar calendar =  Calendar.getInstance();
		for (IMWorkMessage imWorkMessage:list) {
			imWorkMessage.setTime(calendar.getTimeInMillis());
			workMessageDao.saveOrUpdate(imWorkMessage);
			// The date step comes after the save so each message keeps a distinct time, which
			// matters because saveOrUpdate matches rows on type plus time.
			calendar.add(Calendar.DAY_OF_MONTH, -1);
		}
	}

	/**
	 * Gson target for a work daily push; only these three fields are read.
	 */
	public static class DailyCmd {
		public String content;
		public String imLoginId;
		public String sendTime;
	}

	/**
	 * Gson fills these package-private fields by reflection, so they need no public modifier.
	 */
	public static class Notice {
		String noticeTitle;
		String noticeContent;
		String code;
		String noticeSendTime;
	}

	/**
	 * All persistence for im_work_message; each instance opens DbUtils on the IM database named
	 * for the application context.
	 */
	public static class Dao {
		private Context context;
		private DbUtils dbUtils;

		public Dao() {
			this.context = SOSApplication.getAppContext();
			DbUtils.DaoConfig config = DaoConfigFactory.createConfig(context, ApiUrls.getImDbName(context));
			dbUtils = DbUtils.create(config);
		}

		/**
		 * Returns false only when DbUtils throws. A row with the same type and time is treated as
		 * this message: its _id is copied in, then the whole object is written over it.
		 */
		public boolean saveOrUpdate(IMWorkMessage workMessage) {
			boolean isSuccess = true;
			try {
				IMWorkMessage target = dbUtils.saveIfNotExist(workMessage, Selector.from(IMWorkMessage.class)
						.where("type", "=", workMessage.getType())
						.and("time", "=", workMessage.getTime()));
				if (target != null) { // 数据库中存在相同记录
					workMessage.set_id(target.get_id());
					dbUtils.saveOrUpdate(workMessage);
				}
			} catch (DbException e) {
				isSuccess = false;
				e.printStackTrace();
			}
			return isSuccess;
		}

		// 分页获取消息
		public List<IMWorkMessage> getList(int offset, int limit) {
			List<IMWorkMessage> list = null;
			try {
				list = dbUtils.findAll(Selector.from(IMWorkMessage.class)
						.orderBy("time", true)
						.limit(limit)
						.offset(offset));
			} catch (DbException e) {
			}
			return list;
		}

		// 根据消息类型获取消息
		public List<IMWorkMessage> getListByType(int offset, int limit, int type) {
			List<IMWorkMessage> list = null;
			try {
				list = dbUtils.findAll(Selector.from(IMWorkMessage.class)
						.where("type", "=", type)
						.orderBy("time", true)
						.limit(limit)
						.offset(offset));
			} catch (DbException e) {
			}
			return list;
		}

		/**
		 * Returns null when no row has this type and code or the query fails.
		 */
		public IMWorkMessage getMsgByCode(int type, String messageCode) {
			IMWorkMessage workMessage = null;
			try {
				workMessage = dbUtils.findFirst(Selector.from(IMWorkMessage.class)
						.where("type", "=", type)
						.and("messageCode", "=", messageCode));
			} catch (DbException e) {
				e.printStackTrace();
			}
			return workMessage;
		}

		public long getUnReadCount() {
			long count = 0;
			try {
				// Counts rows of every type whose isRead column is stored as 0.
				count = dbUtils.count(Selector.from(IMWorkMessage.class)
						.where("isRead", "=", 0));
			} catch (DbException e) {
				e.printStackTrace();
			}
			return count;
		}

		/**
		 * Descending order on time makes findFirst return the newest message, or null for an empty
		 * table.
		 */
		public IMWorkMessage getLastMessage() {
			IMWorkMessage workMessage = null;
			try {
				workMessage = dbUtils.findFirst(Selector.from(IMWorkMessage.class)
						.orderBy("time", true));
			} catch (DbException e) {
				e.printStackTrace();
			}
			return workMessage;
		}

		public void setAllMsgRead() {
			try {
				// Marks every non-notice row read in one statement; notices stay unread until
				// marked by code. For example, two unread dailies and one unread notice leave an
				// unread count of 1.
				dbUtils.execNonQuery("update im_work_message set isRead=1 where type <> " + IMWorkMessage.TYPE_NOTICE);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
}
