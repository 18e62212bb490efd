/*
 * Reads and writes customer conversation messages in the IM database chosen through ApiUrls, using
 * xUtils DbUtils. Writes deduplicate on the server message id and merge page-boundary markers, so
 * two fetched pages that overlap become one continuous run. Queries page a customer's messages
 * newest first, count unread ones, fetch the latest one and mark all as read. Marking all as read
 * also zeroes the unread count cached in the application's conversation map. Failures are printed
 * and turned into false, null or zero instead of being thrown.
 */
package com.talnodex.im.dao;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.util.db.DaoConfigFactory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class IMCustomerConversationDao {

    private Context mContext;
    private DbUtils mDbUtils;

    /**
     * This form takes its context from the application singleton, so that instance must already
     * exist.
     */
    public IMCustomerConversationDao() {
        mContext = SOSApplication.getInstance().getApplicationContext();
        mDbUtils = DbUtils.create(DaoConfigFactory.createConfig(mContext, ApiUrls.getImDbName(mContext)));
    }

    public IMCustomerConversationDao(Context context) {
        mContext = context.getApplicationContext();
        mDbUtils = DbUtils.create(DaoConfigFactory.createConfig(mContext, ApiUrls.getImDbName(context)));
    }

    /**
     * saveIfNotExist inserts when no row has this id and returns null; when a row exists it
     * returns that row, and the item is merged into it instead.
     */
    public boolean saveOrUpdate(IMCustomerConversation item) {
        try {
            String id = item.getId();
            IMCustomerConversation inDb = mDbUtils.saveIfNotExist(item, Selector.from(IMCustomerConversation.class).where("id", "=", id));
            if (inDb != null) {
                // Taking the stored key makes the next saveOrUpdate update that row instead of
                // adding a duplicate.
                item.set_id(inDb.get_id());
                // Example: a new page starts with message X, which is already stored as the end of
                // an earlier page. X becomes 0, which shows the two pages now join. A start that
                // lands on a stored start or alone record keeps its 1.
                if (item.getContinuous() == IMCustomerConversation.CONTINUOUS_START) {    // 如果插入的是分页的第一条
                    if (inDb.getContinuous() == IMCustomerConversation.CONTINUOUS_END || inDb.getContinuous() == IMCustomerConversation.CONTINUOUS_CONTINUOUS) {    // 如果库中此条数据是分页结束位或连续数据
                        item.setContinuous(IMCustomerConversation.CONTINUOUS_CONTINUOUS);    // 说明两页已经连接，该条设置为单页内的持续性数据
                    }
                } else if (item.getContinuous() == IMCustomerConversation.CONTINUOUS_END) {    // 如果插入的是分页的最后一条
                    if (inDb.getContinuous() == IMCustomerConversation.CONTINUOUS_START || inDb.getContinuous() == IMCustomerConversation.CONTINUOUS_CONTINUOUS) {    // 如果库中此条数据是分页起始位或连续数据
                        item.setContinuous(IMCustomerConversation.CONTINUOUS_CONTINUOUS);    // 说明两页已经连接，该条设置为单页内的持续性数据
                    }
                }
                // The merged item's values overwrite the stored row's columns, including isRead.
                mDbUtils.saveOrUpdate(item);
            }
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean update(IMCustomerConversation item) {
        try {
            mDbUtils.saveOrUpdate(item);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Passing true to orderBy sorts descending, so skip 0 with pageSize 20 gives the 20 newest
     * messages; a database error is swallowed and null is returned.
     */
    public List<IMCustomerConversation> getListByCustomer(String customer_code, int skip, int pageSize) {
        List<IMCustomerConversation> list = null;
        try {
            list = mDbUtils.findAll(Selector.from(IMCustomerConversation.class).where("customerCode", "=", customer_code).orderBy("createon", true).limit(pageSize).offset(skip));
        } catch (DbException e) {

        }
        return list;
    }

    public long getUnReadCount(String customerCode) {

        long unReadCount = 0l;
        try {
            // Unread rows are those whose isRead column holds 0.
            unReadCount = mDbUtils.count(Selector.from(IMCustomerConversation.class).where("customerCode", "=", customerCode).and("isRead", "=", 0));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return unReadCount;
    }

    public IMCustomerConversation getLastMsg(String customerCode) {
        IMCustomerConversation conversation = null;
        try {
            // Descending order makes the first row the newest message; the result is null when the
            // customer has none or on error.
            conversation = mDbUtils.findFirst(Selector.from(IMCustomerConversation.class).where("customerCode", "=", customerCode).orderBy("createon", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return conversation;
    }

    public void setAllMsgRead(String customerCode) {
        try {
            // Raw SQL updates every row for the customer at once; the table and column names must
            // match the Table and Column annotations.
            mDbUtils.execNonQuery(new SqlInfo("update im_customer_conversation set isRead=1 where customerCode=?", customerCode));
        } catch (DbException e) {
            e.printStackTrace();
        }

        // After the database update, the cached conversation for this customer has its unread
        // count reset; an entry for this code is expected in the application map.
        CustomerConversation customerConversation = SOSApplication.getInstance().getCustomerConversations().get(customerCode);
        customerConversation.setUnReadMsgCount(0l);
    }

    public void clear(String customerCode) {
        try {
            // Deletes every stored message for the customer; any exception is printed and ignored.
            mDbUtils.delete(IMCustomerConversation.class, WhereBuilder.b("customerCode", "=", customerCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
