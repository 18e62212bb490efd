/*
 * Draft maps a row of the draft table that holds unsent text keyed by draftId, and can be passed
 * between components as a Parcelable. The nested DraftDao opens the IM database named by ApiUrls
 * and finds, saves, upserts and deletes drafts by draftId. Each DAO method catches DbException,
 * logs it and returns an empty map, false or null instead of throwing. writeToParcel and the
 * Parcel constructor use the same field order, which must stay matched.
 */
package com.talnodex.im.dao;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.alipay.mobilesecuritysdk.deviceID.LOG;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.util.db.DaoConfigFactory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: Draft
 * @Description: 会话草稿
 */
@Table(name = "draft")
public class Draft implements Parcelable{
	
	/**
	 * Integer primary key; saveBindingId writes the key generated on insert back into this field.
	 */
	@Id
	private int id;
	
	// 草稿 id
	@Column(column = "draftId")
	@NotNull
	private String draftId;
	
	// 草稿 保持 内容
	@Column(column = "content")
	private String content;
	
	// 时间
	@Column(column = "time")
	@NoAutoIncrement
	private long time;
	
	/**
	 * Spare columns, copied through the parcel and shown by toString.
	 */
	@Column(column = "extend_field_1")
	private String extend_field_1;
	
	@Column(column = "extend_field_2")
	private String extend_field_2;
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getDraftId() {
		return draftId;
	}
	
	public void setDraftId(String draftId) {
		this.draftId = draftId;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public long getTime() {
		return time;
	}
	
	public void setTime(long time) {
		this.time = time;
	}
	
	public String getExtend_field_1() {
		return extend_field_1;
	}
	
	public void setExtend_field_1(String extend_field_1) {
		this.extend_field_1 = extend_field_1;
	}
	
	public String getExtend_field_2() {
		return extend_field_2;
	}
	
	public void setExtend_field_2(String extend_field_2) {
		this.extend_field_2 = extend_field_2;
	}

	public Draft() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in the Parcel constructor; a change to one needs
		// the same change to the other.
		dest.writeInt(id);
		dest.writeString(draftId);
		dest.writeString(content);
		dest.writeLong(time);
		dest.writeString(extend_field_1);
		dest.writeString(extend_field_2);
	}
	
	/**
	 * Used by CREATOR to rebuild a Draft in the order writeToParcel wrote it.
	 */
	Draft(Parcel in){  
        this.id = in.readInt();
        this.draftId = in.readString();
        this.content = in.readString();
        this.time = in.readLong();
        this.extend_field_1 = in.readString();
        this.extend_field_2 = in.readString();
    }
	
	public static final Creator<Draft> CREATOR = new Creator<Draft>() {
        @Override  
        public Draft createFromParcel(Parcel source) { 
            return new Draft(source);
        }  
      
        @Override  
        public Draft[] newArray(int size) {  
            return new Draft[size];  
        }  
    };

    @Override
	public String toString() {
		// Leaves out id and content.
		return "Draft [draftId = " + draftId + ", time = " + time + ", extend_field_1 = " + extend_field_1 + ", extend_field_2 = " + extend_field_2 + "]";
	}

	/**
	 * @ClassName: DraftDao
	 * @Description: DraftDao
	 */
	public static class DraftDao {

		private static final String TAG = "DraftDao";
		
		private DbUtils mDbUtils;
		
		private Context mContext;
		
		public DraftDao(Context context) {
			// Keeps the application context so the DAO does not hold the caller.
			mContext = context.getApplicationContext();
	        // 初始化db
			mDbUtils = DbUtils.create(DaoConfigFactory.createConfig(mContext, ApiUrls.getImDbName(context)));
		}
		
		/**
		 * @Title: getAllDraftToMap  
		 */
		public Map<String, Draft> getAllDraftToMap() {
			// If several rows share a draftId, the one later in findAll's order replaces the
			// earlier one in the map.
			Map<String, Draft> allDrafts = new HashMap<String, Draft>();
			try {
				List<Draft> drafts = mDbUtils.findAll(Draft.class);
				if (drafts != null) {
					for (Draft draft : drafts) {
						allDrafts.put(draft.getDraftId(), draft);
					}
				}
			} catch (DbException e) {
				Logger.info(TAG,"getAllDraftToMap:" + Log.getStackTraceString(e));
			}
			return allDrafts;
		}
		

		/**
		 * @Title: saveDraft  
		 */
		public boolean saveDraft(Draft draft) {
	        try {
				// Inserts even when a row with this draftId exists, unlike saveOrUpdateDraft.
				return (mDbUtils.saveBindingId(draft));
			} catch (DbException e) {
				Logger.info(TAG, "save draft exception: "+ Log.getStackTraceString(e));
			}
			return false;
		}
		
		/**
		 * @Title: saveOrUpdateDraft  
		 */
		public boolean saveOrUpdateDraft(Draft draft) {
	        try {
	            // When an existing row comes back, its id is copied onto draft so saveOrUpdate
	            // overwrites that row instead of adding one; true is returned whenever no
	            // DbException occurs.
	            Draft oldDraft = mDbUtils.saveIfNotExist(draft, Selector.from(Draft.class).where("draftId", "=", draft.getDraftId()));
	            if (oldDraft != null) {
	                Logger.info("Test", "old draft exist, now to update");
	                draft.setId(oldDraft.getId());
		            mDbUtils.saveOrUpdate(draft);
	            }
	            return true;
			} catch (DbException e) {
				Logger.info(TAG, "saveOrUpdateDraft: "+ Log.getStackTraceString(e));
			}
			return false;
		}
		
		/**
		 * @Title: deleteDraftById  
		 */
		public boolean deleteDraftById(String draftId) {
			try {
				// Removes every row with this draftId and returns true even when none matched.
				mDbUtils.delete(Draft.class, WhereBuilder.b("draftId", "=", draftId));
				return true;
			} catch (DbException e) {
				Logger.info(TAG, "deleteDraftById:"+ Log.getStackTraceString(e));
				return false;
			}
		}
		
		/**
		 * @Title: getDraftByDraftId  
		 */
		public Draft getDraftByDraftId(String draftId) {
			Draft draft = null;
			try {
	            Logger.info(TAG, "getDraftByDraftId = " + draftId);
				// First matching row, or null when there is none or the query fails.
				draft = mDbUtils.findFirst(
						Selector.from(Draft.class).where("draftId", "=", draftId));
			} catch (DbException e) {
				Logger.info(TAG, "getDraftByDraftId: "+ LOG.getStackString(e));
			}
			return draft;
		}
	}
}
