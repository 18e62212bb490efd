/*
 * Serves the customer list screen from the local database. It loads pages of 50 customers, counts
 * them, searches by name or pinyin, and writes edits such as photos, remarks and pinning both
 * locally and to the server. Loads run on helper threads that call back into the query methods
 * here and post their results as Messages to mHandlerListener. When the customer sync flag is set,
 * loadCustomers first syncs three tables, and on success CustomerSyncCallback clears the caches
 * and dispatches the load. Paging state and the lazily filled lookup maps are fields shared with
 * those threads: loadCustomersAsync resets pageIndex before the first page, and loadMoreCustomers
 * advances it.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Message;
import android.text.TextUtils;

import com.talnodex.config.ApiUrls;
import com.talnodex.dao.CustomerModle;
import com.talnodex.dao.PromotionModle;
import com.talnodex.dao.config.BDPointInfo;
import com.talnodex.logutil.Stopwatch;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.log.Logger;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.http.RequestParams;
import com.talnodex.sync.SyncRequester;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CustomerService extends BaseDao {

    /**
     * Letters A to Z as single-character strings, the same set of group letters that
     * buildCustomerWithVisit assigns from the first pinyin character.
     */
    public static String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    /**
     * Location used by dispatchLoad when the sort type is 3; set it through setPointInfo before
     * such a load.
     */
    BDPointInfo pointInfo;
    private int sortType;
    private int page = 1;
    /**
     * Zero-based page of the main list, with 50 rows per page, so pageIndex 2 reads from offset
     * 100.
     */
    int pageIndex = 0;
    /**
     * querySearchPage increments this before it queries, so the first call after resetSearchPage
     * reads offset 0 and the second reads offset 50.
     */
    private int searchPage = 0;
    /**
     * Last keyword passed to searchCustomersAsync.
     */
    String searchKeyword = "";
    /**
     * While this is true, loadMoreCustomers and loadMoreSearch return without starting a thread.
     */
    boolean syncing = false;
    /**
     * Maps concatenated employee codes plus the visiting customer code to a cached "code in (...)"
     * clause; emptied by clearCaches.
     */
    private Map<String, String> empCusMap = null;
    /**
     * Maps employee code to name for the last-visit column. buildCustomerWithVisit fills it on
     * first use, and clearCaches sets it back to null so the next build reloads it.
     */
    private Map<String, String> lastVisitEmpMap = null;
    /**
     * Maps employee code to full path; fillEmployeeNames fills it on first need.
     */
    private Map<String, String> employeeNameMap = null;
    private DictionaryQuery levelDao = null;
    OrganizationDao employeeDao = null;
    EmployeeCustomerRefDao customerEmployeeRef = null;
    private CustomerFollowManager auxiliaryDao = null;
    private PhotoMessageDao picQueue;

    /**
     * Every helper DAO is built on the same context. Of the maps, only empCusMap is created here;
     * the two name maps are filled on demand.
     */
    public CustomerService(Context context) {
        super(context);
        levelDao = new DictionaryQuery(context);
        employeeDao = new OrganizationDao(context);
        customerEmployeeRef = new EmployeeCustomerRefDao(context);
        auxiliaryDao = new CustomerFollowManager(context);
        picQueue = new PhotoMessageDao(context);
        empCusMap = new HashMap<String, String>();
    }

    public void setPointInfo(BDPointInfo pointInfo) {
        this.pointInfo = pointInfo;
    }

    /**
     * The sort the screen last chose; 3 sorts by distance from pointInfo.
     */
    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void resetPageIndex() {
        pageIndex = 0;
    }

    public void nextPage() {
        pageIndex++;
    }

    public void resetSearchPage() {
        searchPage = 0;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Empties the clause cache and drops the last-visit name map, so both are rebuilt from the
     * database on the next query.
     */
    public void clearCaches() {
        if (empCusMap != null) {
            empCusMap.clear();
        }
        if (lastVisitEmpMap != null) {
            lastVisitEmpMap.clear();
        }
        lastVisitEmpMap = null;
    }

    /**
     * With the sync flag off, the list loads at once. With it on, the customer, customer-employee
     * and customer-info tables are synced first, and the load follows from CustomerSyncCallback.
     */
    public void loadCustomers(List<String> employeeCodeList, int sortType) {
        if (!PreferenceHelper.isSyncCustomerFlag()) {
            dispatchLoad(employeeCodeList, sortType);
        } else {
            if (TimeUtils.isNetworkAvailable(mContext)) {
                Logger.info("CustomerTest", "sync customer");
                SyncRequester syncRequester = new SyncRequester(mContext);
                syncRequester.requestSyncTables(new String[] { "v30_md_customer",
                        "v30_ref_customer_employee", "v40_customer_info" },
                        new CustomerSyncCallback(this, employeeCodeList, sortType));
                // Returning here leaves the load to the callback, so it does not run on tables
                // that are still being synced.
                return;
            }

            // Without a network the sync cannot run, so the listener receives message 2097171 and
            // no load is started.
            Message msg = new Message();
            msg.what = 2097171;
            if (mHandlerListener != null)
                mHandlerListener.onResult(msg);
        }
    }

    /**
     * Sort type 3 loads by distance from pointInfo and starts no count query. Every other type
     * starts a list load and a count on two separate threads.
     */
    public void dispatchLoad(List<String> employeeCodeList, int sortType) {
        if (sortType == 3) {
            loadByPoint(pointInfo, employeeCodeList);
        } else {
            loadCustomersAsync(employeeCodeList, sortType);
            queryCustomerCountAsync(employeeCodeList);
        }
    }

    public void loadCustomersAsync(List<String> employeeCodeList, int sortType) {
        // The reset happens before the thread starts, so queryCustomers reads the first page and
        // pins the visiting customer.
        resetPageIndex();
        new LoadCustomersThread(this, employeeCodeList, sortType).start();
    }

    public void queryCustomerCountAsync(final List<String> employeeCodeList) {
        new CustomerCountThread(this, employeeCodeList).start();
    }

    public int countAllCustomers() {
        return mDbOperator.getCount("select count(*) from v30_md_customer where status='0'");
    }

    /**
     * With the sync flag off, the stored temporary total is returned instead of a database count.
     * With employee codes, the count is the number of distinct customers linked to the codes that
     * listEmployeeCodesIn returns, because queryCustomerRefs groups by customer code. With none,
     * it counts customers whose status is '0'.
     */
    int countCustomers(List<String> employeeCodeList) {
        int count = 0;
        if (!PreferenceHelper.isSyncCustomerFlag()) {
            count = PreferenceHelper.getTempCustomerTotalCount();
        } else {
            if (employeeCodeList != null && employeeCodeList.size() != 0) {
                List<String> employeeCodes = employeeDao.listEmployeeCodesIn(employeeCodeList);
                count = customerEmployeeRef.queryCustomerRefs(employeeCodes).size();
            } else {
                count = mDbOperator
                        .getCount("select count(*) from v30_md_customer where status='0'");
            }
        }

        return count;
    }

    public void loadEmployeesAsync(final boolean isIncludeAll) {
        new EmployeeLoadThread(this, isIncludeAll).start();
    }

    /**
     * Advances pageIndex before starting the page thread; calls made while syncing is true change
     * nothing.
     */
    public void loadMoreCustomers(List<String> employeeCodeList, int sortType) {
        if (syncing)
            return;
        pageIndex++;

        new PageLoadThread(this, employeeCodeList, sortType).start();
    }

    public void searchCustomersAsync(String keyWord) {
        this.searchKeyword = keyWord;

        new ListRefreshThread(this).start();
    }

    public void loadMoreSearch() {
        if (syncing)
            return;

        new ReloadListThread(this).start();
    }

    private void loadByPoint(BDPointInfo pointInfo, List<String> employeeCodeList) {
        new CustomerLoadThread(this, pointInfo, employeeCodeList).start();
    }

    /**
     * Matches the keyword anywhere in name or name_py, passing it as bound arguments, and orders
     * by pinyin. Each call returns up to 50 rows and moves on to the next page.
     */
    ArrayList<CustomerModle> querySearchPage(String queryWord) {
        searchPage++;
        ArrayList<CustomerModle> customers = new ArrayList<CustomerModle>();

        String selection = "name like ? or name_py like ?";
        String[] selectionArgs = new String[] { "%" + queryWord + "%", "%" + queryWord + "%" };

        Cursor cursor = mDbOperator.query("view_customer", null, selection, selectionArgs, null, null,
                " name_py limit 50 offset " + 50 * (searchPage - 1));
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CustomerModle customer = buildCustomer(cursor);
                customers.add(customer);
            }
            cursor.close();
        }
        return customers;
    }

    /**
     * Opening the search shows the search history (65554) or, without one, suggestions (65555).
     */
    public void initSearch() {
        new SearchCustomerThread(this).start();
    }

    /**
     * Reads the first 50 rows of view_customer in the given sort, with no employee filter and no
     * pinning of top or visiting customers.
     */
    List<CustomerModle> queryFirstPage(int sortType) {
        List<CustomerModle> customers = new ArrayList<CustomerModle>();
        String queryString = "view_customer";
        Cursor cursor = mDbOperator.query(queryString, null, null, null, null, null,
                getSortColumn(sortType) + " limit 50 offset 0");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CustomerModle customer = buildCustomer(cursor);
                customers.add(customer);
            }
            cursor.close();
        }
        return customers;
    }

    /**
     * History is one comma-separated session string with the newest code first; for example,
     * adding C2 to "C1" gives "C2,C1". A code that is already present is added again.
     */
    public void addSearchHistory(String customerCode) {
        String searchCustomerCode = PreferenceHelper.getSessionString("search_customer_code", "");
        if (TextUtils.isEmpty(searchCustomerCode)) {
            PreferenceHelper.putSessionString("search_customer_code", customerCode);
            return;
        }
        PreferenceHelper.putSessionString("search_customer_code", customerCode + "," + searchCustomerCode);
    }

    public void clearSearchHistory() {
        PreferenceHelper.putSessionString("search_customer_code", "");
    }

    /**
     * Returns one page of up to 50 rows, preceded on the first page by the visiting customer.
     * Pinned customers lead because the order starts with top_createon desc, followed by the
     * column from getSortColumn. Employee names are filled in before the list is returned.
     */
    public List<CustomerModle> queryCustomers(List<String> employeeCodeList, int sortType, boolean containPlan) {

        List<CustomerModle> customers = new ArrayList<CustomerModle>();
        // The visiting customer is only considered when containPlan is true; otherwise visitCode
        // stays empty, and nothing is pinned or excluded at this point.
        String visitCode = containPlan ? VisitPlanTools.getVisitingCustomerCode("") : "";

        if (!visitCode.isEmpty()) {
            // Only page 0 receives the visiting customer, and the queries below leave its code
            // out, so it appears once across all pages.
            if (this.pageIndex == 0) {
                CustomerModle visitCustomer = getCustomerByCode(visitCode);
                if (visitCustomer != null) {
                    customers.add(visitCustomer);
                }
            }
        }

        if (employeeCodeList == null || employeeCodeList.size() == 0) {
            String condition = null;
            String[] params = null;
            // Leaves out the visiting customer, which was already added above.
            if (!visitCode.isEmpty()) {
                condition = "code <> ?";
                params = new String[] { visitCode };
            }
            // The offset is 50 times pageIndex; for example, pageIndex 1 gives "limit 50 offset
            // 50".
            Cursor cursor = mDbOperator.query("view_customer", null, condition, params, null, null,
                    "top_createon desc," + getSortColumn(sortType) + " limit 50 offset "
                            + 50 * pageIndex);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CustomerModle customer = buildCustomer(cursor);
                    customers.add(customer);
                }
                cursor.close();
            }
        } else {
            Stopwatch watch = new Stopwatch(CustomerService.class.getSimpleName());
            // Resolves the chosen codes into the employee codes that listEmployeeCodesIn returns;
            // the Stopwatch laps only log timing.
            List<String> employeeCodes = employeeDao.listEmployeeCodesIn(employeeCodeList);
            watch.lap("getLeafCode");
            StringBuilder subIdBuilder = new StringBuilder();
            // The codes are joined without a separator, then the visiting customer code is added,
            // to form the cache key.
            for (String code : employeeCodes) {
                subIdBuilder.append(code);
            }
            // Example: employee codes E1 and E2 with visiting customer C9 give the key "E1E2|C9".
            subIdBuilder.append('|').append(visitCode);

            // 按员工编码缓存查询条件，减少重复查询
            String selection = empCusMap.get(subIdBuilder.toString());
            watch.lap("empCusMap.get");
            // Built once per employee set and visiting customer, then reused until clearCaches runs.
            if (TextUtils.isEmpty(selection)) {
                String[] customerCodes = customerEmployeeRef.queryCustomerCodes(employeeCodes);
                watch.lap("refList");
                if (customerCodes != null && customerCodes.length > 0) {
                    StringBuilder codeBuilder = new StringBuilder();
                    codeBuilder.append("code in (");
                    boolean first = true;
                    // Skips the visiting customer's code so it is not listed twice. Each code is
                    // quoted with sqlEscapeString because the clause is passed without bound
                    // arguments.
                    for (int i = 0; i < customerCodes.length; i++) {
                        if (visitCode.equals(customerCodes[i]))
                            continue;
                        if (first) {
                            first = false;
                        } else {
                            codeBuilder.append(",");
                        }
                        codeBuilder.append(DatabaseUtils.sqlEscapeString(customerCodes[i]));
                    }
                    codeBuilder.append(")");
                    selection = codeBuilder.toString();
                } else {
                    // When the employees have no customers, this condition is always false, so the
                    // query returns no rows, and that empty result is cached as well.
                    selection = "1=0";
                }
                empCusMap.put(subIdBuilder.toString(), selection);
            }
            watch.lap("mDbOperator.query begin");
            Cursor cursor = mDbOperator.query("view_customer", null, selection, null, null, null,
                    "top_createon desc," + getSortColumn(sortType) + " limit 50 offset "
                            + (50 * pageIndex));
            watch.lap("mDbOperator.query end");
            if (cursor != null) {
                // Read again here so that rows are marked against the current visiting customer
                // even when containPlan is false. It is read once for all rows, not once per row
                // as buildCustomer would.
                visitCode = VisitPlanTools.getVisitingCustomerCode("");
                while (cursor.moveToNext()) {
                    CustomerModle customer = buildCustomerWithVisit(cursor, visitCode);
                    customers.add(customer);
                }
                cursor.close();
            }
            watch.lap("Cursor loop end");
        }
        fillEmployeeNames(customers);
        return customers;
    }

    /**
     * Builds an escaped IN list from the given codes; for example, {"A","B"} gives code in
     * ('A','B'). Null or empty input returns an empty list without a query, and rows come back in
     * database order.
     */
    public List<CustomerModle> queryCustomersByCodes(String[] customerCodes) {
        List<CustomerModle> customers = new ArrayList<CustomerModle>();

        if (customerCodes != null && customerCodes.length > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("code in (");
            for (int i = 0; i < customerCodes.length; i++) {
                builder.append(DatabaseUtils.sqlEscapeString(customerCodes[i]));
                if (i < customerCodes.length - 1)
                    builder.append(",");
            }
            builder.append(")");
            Cursor cursor = mDbOperator.query("view_customer", null, builder.toString(), null, null,
                    null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CustomerModle customer = buildCustomer(cursor);
                    customers.add(customer);
                }
                cursor.close();
            }
        }

        fillEmployeeNames(customers);
        return customers;
    }

    /**
     * Runs a caller-supplied selection, bound arguments and order against view_customer, then
     * fills in employee names.
     */
    public List<CustomerModle> queryCustomersWhere(String where, String[] args, String orderBy) {
        List<CustomerModle> customers = new ArrayList<CustomerModle>();

        Cursor cursor = mDbOperator.query("view_customer", null, where, args, null, null, orderBy);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CustomerModle customer = buildCustomer(cursor);
                customers.add(customer);
            }
            cursor.close();
        }

        fillEmployeeNames(customers);
        return customers;
    }

    /**
     * Returns null for a null or empty code or when no row matches; otherwise it returns the first
     * matching row.
     */
    public CustomerModle getCustomerByCode(String code) {
        CustomerModle customer = null;
        if (code == null || code.isEmpty()) {
            return customer;
        }

        Cursor cursor = mDbOperator.query("view_customer", null, "code=?", new String[] { code }, null,
                null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                customer = buildCustomer(cursor);
            }
            cursor.close();
        }
        return customer;
    }

    /**
     * Looks up the visiting customer code on every call; loops over many rows can call
     * buildCustomerWithVisit with a code read once instead.
     */
    CustomerModle buildCustomer(Cursor cursor) {
        String visitCode = VisitPlanTools.getVisitingCustomerCode("");
        return buildCustomerWithVisit(cursor, visitCode);
    }

    /**
     * Maps the row the cursor is on to a CustomerModle; the view must expose every column read
     * here.
     */
    private CustomerModle buildCustomerWithVisit(Cursor cursor, String visitCode) {
        CustomerModle customer = new CustomerModle();
        // code
        String t = cursor.getString(cursor.getColumnIndex("code"));
        customer.setCode(t);
        // name
        t = cursor.getString(cursor.getColumnIndex("name"));
        customer.setName(t);
        // isTop
        t = cursor.getString(cursor.getColumnIndex("top_createon"));
        // A non-empty top_createon means the customer is pinned, and the timestamp is kept on the
        // model.
        if (t != null && !t.isEmpty()) {
            customer.setTop(true);
            customer.setTopCreateon(t);
        } else {
            customer.setTop(false);

            customer.setTopCreateon("");
        }
        // levels
        t = cursor.getString(cursor.getColumnIndex("levels"));
        customer.setLevel(t);
        // address
        t = cursor.getString(cursor.getColumnIndex("address"));
        customer.setAddress(t);
        // distance
        customer.setDistance("0");
        // coordinate
        t = cursor.getString(cursor.getColumnIndex("coordinate"));
        // Longitude and latitude default to "0". The stored value is used only when it splits on a
        // comma into exactly two parts, longitude first, as in "116.4,39.9".
        customer.setLongitude("0");
        customer.setLatitude("0");
        if (t != null && !t.isEmpty()) {
            String[] coordinates = t.split(",");
            if (coordinates.length == 2) {
                customer.setLongitude(coordinates[0]);
                customer.setLatitude(coordinates[1]);
            }
        }
        // remark
        t = cursor.getString(cursor.getColumnIndex("description"));
        customer.setRemarks(t);
        // cus_pic
        t = cursor.getString(cursor.getColumnIndex("cus_pic"));
        customer.setIcon(t);
        // lastvisit_createon
        t = cursor.getString(cursor.getColumnIndex("lastvisit_createon"));
        customer.setLastVisitTime(t);
        // lastvisit_emp
        if (lastVisitEmpMap == null) {
            lastVisitEmpMap = employeeDao.getEmployeeNames();
        }
        t = cursor.getString(cursor.getColumnIndex("lastvisit_emp"));
        String employeeName = lastVisitEmpMap.get(t);
        customer.setLastVisitEmp(employeeName == null ? "" : employeeName);

        // 最后动态
        t = cursor.getString(cursor.getColumnIndex("dynamic_type"));
        customer.setLastBusinessType(t);
        // 动态时间
        t = cursor.getString(cursor.getColumnIndex("dynamic_createon"));
        customer.setLastBusinessTime(t);
        // 动态详情
        t = cursor.getString(cursor.getColumnIndex("dynamic_emp_name"));
        customer.setLastBusiness(t);

        // Pinned customers go under "#", and a name_py starting with A-Z goes under that letter.
        // An empty name_py goes under "¥", and any first character that is neither a letter A-Z
        // nor a digit leaves the letter unset.
        if (customer.isTop()) {
            customer.setLetter("#");
        } else {
            String namePy = cursor.getString(cursor.getColumnIndex("name_py"));
            if (!TextUtils.isEmpty(namePy)) {
                String letter = namePy.substring(0, 1).toUpperCase();
                // 首字符为A-Z时按字母分组，为数字时划分到#下
                char ch = letter.charAt(0);
                // 65 to 90 are the ASCII codes of 'A' to 'Z', and 48 to 57 are those of '0' to
                // '9'.
                if (ch >= 65 && ch <= 90) {
                    customer.setLetter(letter);
                } else if (ch >= 48 && ch <= 57) {
                    customer.setLetter("#");
                }
            } else {
                customer.setLetter("¥");
            }
        }
        // With a visit in progress, only the visiting customer gets visit true and state 1. With
        // none, every customer gets visit true and state 0.
        if (!TextUtils.isEmpty(visitCode)) {
            if (visitCode.equals(customer.getCode())) {
                customer.setVisit(true);
                customer.setVisitState(1);
            } else {
                customer.setVisit(false);
                customer.setVisitState(0);
            }
        } else {
            customer.setVisitState(0);
            customer.setVisit(true);
        }

        t = cursor.getString(cursor.getColumnIndex("is_label"));
        customer.setIsLabel(t);
        // loc_desc
        t = cursor.getString(cursor.getColumnIndex("loc_desc"));
        customer.setLocDesc(t);

        // createon
        customer.setCreateon(cursor.getLong(cursor.getColumnIndex("createon")));
        return customer;
    }

    /**
     * Unless ApiUrls.isUserTypeOneFourFive() is true, lists the full path of every linked employee
     * whose path is non-empty. When it is true, the list holds only the logged-in employee's path,
     * and the customer takes that employee's code.
     */
    public void fillEmployeeList(CustomerModle customer) {
        List<String> employeeList = new ArrayList<String>();
        if (!ApiUrls.isUserTypeOneFourFive()) {
            List<String> employeeCodes = customerEmployeeRef.queryEmployeeCodes(customer.getCode());

            if (employeeCodes == null || employeeCodes.size() < 1) {
                // 没有查询到业务员关系
            } else {
                String pathName;
                for (String e : employeeCodes) {
                    pathName = employeeDao.getFullPath(e);
                    if (pathName != null && !pathName.isEmpty())
                        employeeList.add(pathName);
                }
            }
        } else {
            String fullPath = employeeDao.getFullPath(PreferenceHelper.getEmpCode());
            employeeList.add(fullPath);
            customer.setEmployeeCode(PreferenceHelper.getEmpCode());
        }

        customer.setEmployeeList(employeeList);
    }

    /**
     * Gives each customer the logged-in employee's code when that employee is linked to it, and
     * otherwise the full-path name of one linked employee.
     */
    void fillEmployeeNames(List<CustomerModle> customers) {
        if (!ApiUrls.isUserTypeOneFourFive()) {
            if (customers != null && customers.size() > 0) {
                StringBuilder customerCodes = new StringBuilder();
                int i = 0;
                for (CustomerModle customerCode : customers) {
                    if (customerCode == null) {
                        continue;
                    }
                    // Codes are escaped and joined with commas because the list is spliced into
                    // raw SQL twice.
                    customerCodes.append(DatabaseUtils.sqlEscapeString(customerCode.getCode()));
                    i++;
                    if (i < customers.size()) {
                        customerCodes.append(",");
                    }
                }

                StringBuilder builder = new StringBuilder();
                // table1 gives one row per customer with its number of linked employees, and
                // table2 gives the logged-in employee's own link, with count 1, where one exists.
                // The coalesce lets that link win: customer C1 linked to E5 and E7, queried by
                // user E7, yields employee_code E7.
                builder.append("SELECT table1.id,coalesce(table2.employee_code,table1.employee_code) as 'employee_code', table1.customer_code,coalesce(table2.count,table1.count) as 'count'") // select
                .append("FROM ( SELECT id,employee_code,customer_code,count(employee_code) as 'count' FROM v30_ref_customer_employee where customer_code in (")
                        .append(customerCodes)
                        .append(") GROUP BY customer_code) as table1 LEFT JOIN (select id,employee_code,customer_code,1 as 'count' from v30_ref_customer_employee ")
                        .append("where employee_code=").append(DatabaseUtils.sqlEscapeString(PreferenceHelper.getEmpCode()))
                        .append(" and customer_code in (").append(customerCodes)
                        .append(") GROUP BY customer_code ) as table2 on table1.customer_code=table2.customer_code");
                Cursor cursor = mDbOperator.rawQuery(builder.toString());
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String employeeCode = cursor.getString(1);
                        String customerCode = cursor.getString(2);
                        int count = cursor.getInt(3);
                        // Matches linearly against the page's customers and stops at the first
                        // customer with that code.
                        for (CustomerModle customer : customers) {
                            if (customer.getCode().equals(customerCode)) {
                                // Comparing with getEmpCode works because the coalesce puts the
                                // logged-in employee's code here whenever that employee is linked.
                                if (employeeCode.equals(PreferenceHelper.getEmpCode())) {
                                    customer.setEmployeeCode(employeeCode);
                                } else if (count > 0) {
                                    if (this.employeeNameMap == null) {
                                        this.employeeNameMap = employeeDao.getEmployeeFullPaths();
                                    }
                                    String employeeName = this.employeeNameMap
                                            .get(employeeCode);
                                    customer.setEmployeeName(employeeName == null ? "" : employeeName);
                                }
                                break;
                            }
                        }
                    }
                    cursor.close();
                }
            }
        } else {
            // Every customer gets the logged-in employee's path and code without reading the link
            // table.
            String fullPath = employeeDao.getFullPath(PreferenceHelper.getEmpCode());
            for (CustomerModle customer : customers) {
                customer.setEmployeeName(fullPath);
                customer.setEmployeeCode(PreferenceHelper.getEmpCode());
            }
        }

    }

    /**
     * Sets the customer's active promotion from the first row whose start is before now and whose
     * end is after now, or null when no row matches.
     */
    public void fillPromotion(CustomerModle customer) {
        PromotionModle model = null;
        long now = new Date().getTime();
        // The customer code is escaped because this is raw SQL. Both bounds are strict, so a
        // promotion that starts or ends exactly now does not count.
        String sql = "select * from ixnofen_proexecute_tb where code=" + DatabaseUtils.sqlEscapeString(customer.getCode())
                + " and datetime(startTime) < datetime('" + formatTime(now)
                + "') and datetime(endTime)>datetime('" + formatTime(now) + "')";
        Cursor cursor = mDbOperator.rawQuery(sql);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                model = new PromotionModle();
                model.setCode(cursor.getString(cursor.getColumnIndex("promotionNum")));
                model.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                model.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
                model.setDesc(cursor.getString(cursor.getColumnIndex("comment")));
            }
            cursor.close();
        }
        customer.setPromotionModle(model);
    }

    /**
     * Formats as "yyyy-MM-dd HH:mm:ss", a form SQLite datetime() accepts, at a fixed GMT+8 offset
     * whatever the device's time zone is.
     */
    private String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TimeZone beijinZone = TimeZone.getTimeZone("GMT+8");
        Date date = new Date(time);
        sdf.setTimeZone(beijinZone);
        return sdf.format(date);
    }

    /**
     * Saves the path on the local customer row, queues the photo in picQueue and starts its
     * upload, then posts the picture change to the server through AsyncUploader.
     */
    public void uploadCustomerPic(String path, String code) {
        ContentValues values = new ContentValues();
        values.put("cus_pic", path);
        updateCustomerRecord(values, code);

        saveCustomerPicLocal(code, path);
        RequestParams requestParams = new RequestParams();
        requestParams.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(mContext));
        requestParams.put("customerCode", code);
        requestParams.put("customerPic", path);
        requestParams.put("description", "-1");

        postRequest(ApiUrls.getUpdateCustomerPicAndDesUrl(), requestParams);
    }

    /**
     * The id returned by savePhoto identifies the queued row that uploadPhotoMessage sends.
     */
    private void saveCustomerPicLocal(String customerCode, String path) {
        long id = picQueue.savePhoto(customerCode, path);
        picQueue.uploadPhotoMessage(id);
    }

    /**
     * Writes the remark to the local row first, then posts it together with the account and
     * enterprise code.
     */
    public void updateDescription(String description, String code) {
        ContentValues values = new ContentValues();
        values.put("description", description);
        updateCustomerRecord(values, code);

        RequestParams requestParams = new RequestParams();
        requestParams.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(mContext));
        requestParams.put("customerCode", code);
        requestParams.put("entCode", PreferenceHelper.getEntCode());
        requestParams.put("remarks", description);

        postRequest(ApiUrls.getUpdateCustomerRemarksUrl(), requestParams);
    }

    /**
     * "1" pins the customer by inserting a row with the current time into v40_customer_top, and
     * any other value removes that row. The server receives the same value in both cases.
     */
    public void updateTop(String isTop, String code) {
        ContentValues values = new ContentValues();
        if (isTop.equals("1")) {
            values.put("customer_code", code);
            values.put("createon", new Date().getTime());
            mDbOperator.insert("v40_customer_top", null, values);
        } else {
            mDbOperator.delete("v40_customer_top", "customer_code=?", new String[] { code });
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(mContext));
        requestParams.put("customerCode", code);
        requestParams.put("entCode", PreferenceHelper.getEntCode());
        requestParams.put("isTop", isTop);
        Logger.info("CustomerServer", "updateIsTop requestParams:" + requestParams.toString());
        postRequest(ApiUrls.getSetTopCustomerUrl(), requestParams);

    }

    /**
     * Without a visit, the flags match buildCustomerWithVisit. With a visit, the matching customer
     * gets visit true and the others visit false, all with state 1.
     */
    public void markVisited(String visitCode, List<CustomerModle> customers) {
        if (customers != null) {
            for (CustomerModle customer : customers) {
                if (!visitCode.isEmpty()) {
                    if (customer.getCode().equals(visitCode)) {
                        customer.setVisit(true);
                        customer.setVisitState(1);
                    } else {
                        customer.setVisit(false);
                        customer.setVisitState(1);
                    }
                } else {
                    customer.setVisitState(0);
                    customer.setVisit(true);
                }
            }
        }
    }

    /**
     * Updates only v30_md_customer, while the reads here go through view_customer.
     */
    private void updateCustomerRecord(ContentValues values, String customerCode) {
        mDbOperator.update("v30_md_customer", values, "code=?", new String[] { customerCode });
    }

    /**
     * Each request gets a new AsyncUploader and is sent under the "common" category.
     */
    private void postRequest(String url, RequestParams params) {
        AsyncUploader asyncUploader = new AsyncUploader(mContext);
        asyncUploader.uploadAsync(url, "common", params);
    }

    /**
     * Sort type 5 lists levels ascending and any other type descending, in line with the levels
     * orders used by getSortColumn.
     */
    public List<String> getLevelList(int sortType) {
        if (sortType == 5) {
            return levelDao.queryDictionaryTexts("cust_levels", "asc");
        }
        return levelDao.queryDictionaryTexts("cust_levels", "desc");
    }

    /**
     * Returns the ORDER BY fragment for a sort type; types 2 and 3, and any unknown value, fall
     * back to name_py.
     */
    public String getSortColumn(int sortType) {
        String sortString = "name_py";
        switch (sortType) {
            case 0:
                sortString = "lastvisit_createon desc";
                break;
            case 1:
                sortString = "lastvisit_createon";
                break;
            case 5:
                sortString = "levels";
                break;
            case 4:
                sortString = "levels desc";
                break;
            case 6:
                sortString = "createon desc";
                break;
            case 7:
                sortString = "createon";
                break;
            case 2:
                sortString = "name_py";
                break;
        }
        return sortString;
    }
}
