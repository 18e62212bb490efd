/*
 * Keeps pending HTTP requests in an xUtils DbUtils database whose name is derived from an account,
 * and stamps that account on each record it saves or loads. AsyncUploader saves records through it
 * before sending, and the offline response handler later deletes or flags them. Every method
 * catches database errors and reports them as false or null instead of throwing.
 */
package com.talnodex.offline.dao;

import android.content.Context;
import android.util.Log;

import com.talnodex.config.ApiUrls;
import com.talnodex.entity.RequestInfo;
import com.talnodex.log.Logger;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.db.DaoConfigFactory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class DefaultRequestDao implements RequestDao {

    private DbUtils db;
    private String account;

    public DefaultRequestDao(Context context) {
        // The current account is read once, at construction, so a later account switch does not
        // affect an existing instance.
        this(context, PreferenceHelper.getCurrentAccount());
    }

    public DefaultRequestDao(Context context, String account) {
        this.account = account;
        this.db = DbUtils.create(DaoConfigFactory.getConfig(context, ApiUrls.getHttpOfflineDbName(account)));
    }

    @Override
    public boolean save(RequestInfo requestInfo) {
        try {
            requestInfo.setAccount(account);
            // saveBindingId also fills in the entity's generated ID, which AsyncUploader then
            // returns and uses as the record key.
            return db.saveBindingId(requestInfo);
        } catch (DbException e) {
            Logger.info("DefaultRequestDao", "save request info exception: " + e.getCause());
            return false;
        }
    }

    @Override
    public List<RequestInfo> loadAll() {
        List<RequestInfo> infoList = null;
        try {
            // The account is not read from the rows; every loaded record gets this DAO's account.
            infoList = db.findAll(Selector.from(RequestInfo.class));
            if (infoList != null) {
                for (RequestInfo info : infoList) {
                    info.setAccount(account);
                }
            }
        } catch (DbException e) {
            // A database error returns null instead of a list.
            infoList = null;
        }
        return infoList;
    }

    @Override
    public boolean markOffline(RequestInfo requestInfo) {
        boolean success = true;
        try {
            // The in-memory flag is set before the write, so it stays 1 even if the update fails.
            requestInfo.setOffline(1);
            Logger.debug("DefaultRequestDao", "requestInfo: " + requestInfo);
            // Only the offline column is written back.
            db.update(requestInfo, "offline");
        } catch (DbException e) {
            success = false;
            Logger.debug("DefaultRequestDao", "update requestInfo fail: " + Log.getStackTraceString(e));
        }
        return success;
    }

    @Override
    public boolean delete(RequestInfo requestInfo) {
        // A null request returns false without touching the database.
        if (requestInfo != null) {
            try {
                db.delete(requestInfo);
                return true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
