/*
 * Row of per-friend settings keyed by loginId, recording whether that friend is pinned to the top
 * and a long value, top_updateon, set alongside the flag. The fields are mapped to columns by
 * xUtils annotations, and the accessors are plain getters and setters.
 */
package com.talnodex.im.dao;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;

/**
 * 
 * @ClassName: FriendSettings
 * @Description: 好友设置表
 */
public class FriendSettings {
	
	@Id
	private int _id;
	
	@Column(column = "loginId")
	@NotNull
	private String loginId;
	
	@Column
	@NoAutoIncrement
	boolean is_top;
	
	@Column
	@NoAutoIncrement
	long top_updateon;
	
	public int get_id() {
		return _id;
	}
	
	public void set_id(int _id) {
		this._id = _id;
	}
	
	public String getLoginId() {
		return loginId;
	}
	
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	
	public boolean is_top() {
		return is_top;
	}
	
	public void setIs_top(boolean is_top) {
		this.is_top = is_top;
	}
	
	public long getTop_updateon() {
		return top_updateon;
	}
	
	public void setTop_updateon(long top_updateon) {
		this.top_updateon = top_updateon;
	}
	
}
