/*
 * Holds one group's per-user chat settings as a row in the xUtils database, as a Gson-mapped
 * object and as a Parcelable. The switch methods send a change through GroupOperationHandler, set
 * the field to match, then write the whole object back through GroupDao. Callers should therefore
 * keep using the same instance the DAO returned. The parcel constructor reads fields in exactly
 * the order writeToParcel writes them. A settings object built for a group id that ImHelper flags
 * as special starts with both work-state flags on.
 */
package com.talnodex.im.dao;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.talnodex.im.dao.IMGroup.GroupDao;
import com.talnodex.log.Logger;
import com.talnodex.util.ImHelper;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "com_talnodex_im_dao_GroupSettings")
public class GroupSettings implements Parcelable {

	/**
	 * Rebuilds instances from a parcel through the private constructor; newArray only allocates an
	 * empty array.
	 */
	public static final Creator<GroupSettings> CREATOR = new Creator<GroupSettings>() {
		@Override
		public GroupSettings createFromParcel(Parcel in) {
			return new GroupSettings(in);
		}

		@Override
		public GroupSettings[] newArray(int size) {
			return new GroupSettings[size];
		}
	};

	/**
	 * Primary key of the local table; the other fields map both to table columns and to JSON keys.
	 */
	@Id
	@Column(column = "id")
	private int id;

	@SerializedName("im_group_id")
	@Column(column = "im_group_id")
	public String imGroupId;

	@SerializedName("is_top")
	@NoAutoIncrement
	@Column(column = "is_top")
	public boolean isTop;

	/**
	 * Time in milliseconds of the last pin change, which switchTop sets from
	 * System.currentTimeMillis.
	 */
	@SerializedName("top_updateon")
	@NoAutoIncrement
	@Column(column = "top_updateon")
	public long topUpdateon;

	/**
	 * 免打扰群
	 */
	@SerializedName("is_nodisturbing")
	@NoAutoIncrement
	@Column(column = "is_nodisturbing")
	public boolean isNodisturbing;// 是否免打扰

	/**
	 * 显示群成员名字
	 */
	@SerializedName("is_show_group_memuser_name")
	@NoAutoIncrement
	@Column(column = "is_show_group_memuser_name")
	public boolean isShowGroupMemuserName = true; // 是否显示群成员名字

	@SerializedName("receive_work_state")
	@NoAutoIncrement
	@Column(column = "receive_work_state")
	public boolean receiveWorkState;

	@SerializedName("send_work_state")
	@NoAutoIncrement
	@Column(column = "send_work_state")
	public boolean isSendWorkState;

	/**
	 * Has no serialized name, so Gson matches it by its field name, updateon.
	 */
	@NoAutoIncrement
	@Column(column = "updateon")
	public long updateon;

	@NoAutoIncrement
	@SerializedName("is_delete")
	@Column(column = "is_delete")
	public boolean isDelete;

	@Override
	public String toString() {
		return "GroupSettings{" + "id=" + id + ", imGroupId='" + imGroupId + '\'' + ", isTop=" + isTop
				+ ", topUpdateon=" + topUpdateon + ", isNodisturbing=" + isNodisturbing + ", isShowGroupMemuserName="
				+ isShowGroupMemuserName + ", receiveWorkState=" + receiveWorkState + ", isSendWorkState="
				+ isSendWorkState + ", updateon=" + updateon + ", isDelete=" + isDelete + '}';
	}

	public boolean isSendWorkState() {
		return isSendWorkState;
	}

	public void setIsSendWorkState(boolean sendWorkState) {
		isSendWorkState = sendWorkState;
	}

	/**
	 * Defaults are: member names shown, not pinned, not muted and not deleted; the work-state
	 * flags stay false.
	 */
	public GroupSettings() {
		isShowGroupMemuserName = true;
		isNodisturbing = false;
		isTop = false;
		isDelete = false;
	}

	/**
	 * Chains to the default constructor first, so the defaults are in place before the
	 * special-group check turns both work-state flags on.
	 */
	public GroupSettings(String groupId) {
		this();
		imGroupId = groupId;
		if (ImHelper.isSpecialGroup(groupId)) {
			receiveWorkState = true;
			isSendWorkState = true;
		}
	}

	/**
	 * Read order must match writeToParcel exactly; isSendWorkState comes last, after isDelete, so
	 * moving any read shifts every field that follows it.
	 */
	private GroupSettings(Parcel in) {
		id = in.readInt();
		imGroupId = in.readString();
		isTop = in.readByte() != 0;
		topUpdateon = in.readLong();
		isNodisturbing = in.readByte() != 0;
		isShowGroupMemuserName = in.readByte() != 0;
		receiveWorkState = in.readByte() != 0;
		updateon = in.readLong();
		isDelete = in.readByte() != 0;
		isSendWorkState = in.readByte() != 0;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImGroupId() {
		return imGroupId;
	}

	public void setImGroupId(String imGroupId) {
		this.imGroupId = imGroupId;
	}

	public boolean isTop() {
		return isTop;
	}

	public void setTop(boolean top) {
		isTop = top;
	}

	public long getTopUpdateon() {
		return topUpdateon;
	}

	public void setTopUpdateon(long topUpdateon) {
		this.topUpdateon = topUpdateon;
	}

	public boolean isNodisturbing() {
		return isNodisturbing;
	}

	public void setNodisturbing(boolean nodisturbing) {
		isNodisturbing = nodisturbing;
	}

	public boolean isShowGroupMemuserName() {
		return isShowGroupMemuserName;
	}

	public void setShowGroupMemuserName(boolean showGroupMemuserName) {
		isShowGroupMemuserName = showGroupMemuserName;
	}

	public void setReceiveWorkState(boolean receiveWorkState) {
		this.receiveWorkState = receiveWorkState;
	}

	public boolean isReceiveWorkState() {
		return receiveWorkState;
	}

	public void setUpdateon(long updateon) {
		this.updateon = updateon;
	}

	public long getUpdateon() {
		return updateon;
	}

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean delete) {
		isDelete = delete;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each boolean goes out as one byte, 1 or 0, and the parcel constructor turns any nonzero byte
	 * back into true.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(imGroupId);
		dest.writeByte((byte) (isTop ? 1 : 0));
		dest.writeLong(topUpdateon);
		dest.writeByte((byte) (isNodisturbing ? 1 : 0));
		dest.writeByte((byte) (isShowGroupMemuserName ? 1 : 0));
		dest.writeByte((byte) (receiveWorkState ? 1 : 0));
		dest.writeLong(updateon);
		dest.writeByte((byte) (isDelete ? 1 : 0));
		dest.writeByte((byte) (isSendWorkState ? 1 : 0));
	}

	/**
	 * Does nothing when the requested state equals the current one, so a repeated request sends
	 * nothing and writes nothing. The handler gets 1 to pin and -1 to unpin, and pinning also
	 * clears the delete flag.
	 */
	public void switchTop(Context context, boolean isTop) {
		if (isTop != isTop()) {
			GroupOperationHandler.setTopGroup(context, getImGroupId(), isTop ? 1 : -1);
			setTop(isTop);
			if (isTop) {
				setDelete(false);
			}
			// Stamped after the flag changes, so the stored record carries the time of this pin
			// change.
			setTopUpdateon(System.currentTimeMillis());
			new GroupDao(context).updateGroupSettings(this);
		}
	}

	/**
	 * Unlike switchTop, this always calls the handler and saves, even when the value is unchanged.
	 * The code is inverted: muting passes -1 and unmuting passes 1.
	 */
	public void switchNodisturb(Context context, boolean isNoDisturb) {
		// 设置免打扰
		GroupOperationHandler.setNoDisturbGroup(context, getImGroupId(), isNoDisturb ? -1 : 1);
		setNodisturbing(isNoDisturb);
		new GroupDao(context).updateGroupSettings(this);
	}

	/**
	 * Sends 1 to show member names and -1 to hide them, then saves the whole object.
	 */
	public void switchShowName(Context context, boolean isShowName) {
		GroupOperationHandler.setIsShowGroupMemberName(context, getImGroupId(), isShowName ? 1 : -1);
		setShowGroupMemuserName(isShowName);
		new GroupDao(context).updateGroupSettings(this);
	}

	/**
	 * Logs the new value, sends 1 to receive or -1 to stop, then saves the whole object.
	 */
	public void switchReceiveWorkState(Context context, boolean isReceive) {
		Logger.debug("IM", "receive work state: " + isReceive);
		GroupOperationHandler.setReceiveWorkState(context, getImGroupId(), isReceive ? 1 : -1);
		setReceiveWorkState(isReceive);
		new GroupDao(context).updateGroupSettings(this);
	}

	/**
	 * Follows the same pattern as the receive switch for the send flag: 1 or -1 to the handler,
	 * then a local save.
	 */
	public void switchSendWorkState(Context context, boolean isSend) {
		Logger.debug("IM", "send work state: " + isSend);
		GroupOperationHandler.setSendWorkState(context, getImGroupId(), isSend ? 1 : -1);
		setIsSendWorkState(isSend);
		new GroupDao(context).updateGroupSettings(this);
	}

	/**
	 * Changes only the local record, with no handler call, and an unchanged value skips the write.
	 */
	public void switchDelete(Context context, boolean isDelete) {
		if (isDelete != isDelete()) {
			setDelete(isDelete);
			new GroupDao(context).updateGroupSettings(this);
		}
	}
}
