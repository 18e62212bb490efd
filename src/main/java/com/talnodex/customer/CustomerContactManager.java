/*
 * Reads and writes customer rows and their contact lists in the local database. Paged and
 * code-based customer lookups go to a CustomerService, and contact rows go to a CusContactsDao;
 * both are created once in the constructor. Contacts are served from the JSON stored on the
 * customer row, or built from the contacts table when that JSON is absent. Uploading contacts
 * sends an uplink request through AsyncUploader, and once the uploader reports the request saved,
 * an operator record is written for it. Row updates go through updateCustomerRow, which may also
 * add an integral daily record.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talnodex.config.ApiUrls;
import com.talnodex.dao.CusContacts;
import com.talnodex.dao.CustomerModle;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.enums.IntegralRewardType;
import com.talnodex.http.RequestParams;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.offline.UploadListener;
import com.talnodex.userdefined.integral.IntegralHelper;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerContactManager extends BaseDao {

    /**
     * Source of contact rows for getContactsJson when the customer row holds no usable contact
     * JSON.
     */
    private CusContactsDao contactStore = null;

    private CustomerService customerRepository = null;

    public CustomerContactManager(Context context) {
        super(context);
        this.contactStore = new CusContactsDao(context);
        this.customerRepository = new CustomerService(context);
    }

    /**
     * Only asks the repository to reset its page index; no data is read here.
     */
    public void reloadCustomers() {
        customerRepository.resetPageIndex();
    }

    /**
     * Returns the info column of the first row with this code, or an empty string when no row
     * matches.
     */
    public String getCustomerInfo(String code) {
        Cursor cusCursor = mDbOperator.query("v30_md_customer", null, "code=?", new String[]{code}, null, null, null);
        String customerInfo = "";
        if (cusCursor.moveToFirst()) {
            customerInfo = cusCursor.getString(cusCursor.getColumnIndex("info"));
        }
        if (null != cusCursor) {
            cusCursor.close();
        }

        return customerInfo;
    }

    public CustomerModle getCustomerModel(String code) {
        return customerRepository.getCustomerByCode(code);
    }

    /**
     * Runs queryCustomersByCodes on a new CustomerLoadTask thread, so the result reaches
     * mHandlerListener on that thread, not the caller's.
     */
    public void loadCustomersAsync(List<String> codes) {
        new CustomerLoadTask(this, codes).start();
    }

    /**
     * Copies the list into an array for the repository. A null list returns null rather than an
     * empty list, and an empty list passes an empty array.
     */
    public List<CustomerModle> queryCustomersByCodes(List<String> codes) {
        if (null == codes) {
            return null;
        }

        List<CustomerModle> models = null;

        String[] args = new String[codes.size()];
        for (int i = 0; i < codes.size(); i++) {
            args[i] = codes.get(i);
        }
        models = customerRepository.queryCustomersByCodes(args);

        return models;
    }

    public List<CustomerModle> getCustomerPage(int count) {
        return customerRepository.queryCustomers(null, count, false);
    }

    /**
     * Same query as getCustomerPage, but it first calls nextPage on the repository.
     */
    public List<CustomerModle> refreshCustomerPage(int count) {
        customerRepository.nextPage();
        return customerRepository.queryCustomers(null, count, false);
    }

    public List<CustomerModle> queryCustomers(String where, String[] whereArgs, String orderBy) {
        return customerRepository.queryCustomersWhere(where, whereArgs, orderBy);
    }

    /**
     * Every update through here, contact JSON updates included, also adds a daily integral record
     * with value 10 of type VISITING_CUSTOMER when ApiUrls.isUserTypeOneFourFive() is true.
     */
    public void updateCustomerRow(ContentValues values, String customer) {
        mDbOperator.update("v30_md_customer", values, "code=?", new String[]{customer});
        if (ApiUrls.isUserTypeOneFourFive()) {
            IntegralHelper.addDailyRecord(mContext, 10 , IntegralRewardType.VISITING_CUSTOMER.getCode(), IntegralRewardType.VISITING_CUSTOMER.getDesc());
        }
    }

    public void updateContactJson(String contactStr, String customer) {
        ContentValues values = new ContentValues();
        values.put("contact_json_content", contactStr);
        updateCustomerRow(values, customer);
    }

    /**
     * Only rows with status '0' are read, and moveToLast takes the last of them when several share
     * the code. Stored JSON of two characters or fewer, such as "[]", counts as absent and
     * triggers the fallback below.
     */
    public JsonArray getContactsJson(String customer) {
        JsonArray jsArray = new JsonArray();
        Cursor cursor = null;
        try {
            cursor = mDbOperator.query("v30_md_customer", null, "code=? and status='0'", new String[]{customer}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToLast()) {
                    String jsonContent = cursor.getString(cursor.getColumnIndex("contact_json_content"));
                    if (null != jsonContent && jsonContent.length() > 2) {
                        jsArray = new JsonArray(jsonContent);
                    }
                }
            }

            // no stored JSON: build it from the contacts table
            if (jsArray.length() == 0) {
                ArrayList<CusContacts> contacts = contactStore.findContactsByCode(customer);
                for (int j = 0; j < contacts.size(); j++) {
                    CusContacts contact =  contacts.get(j);
                    // Contacts missing a name or a phone number are left out of the built array.
                    if (null != contact.getContactsName() && !contact.getContactsName().isEmpty()
                            && null != contact.getContactsTel() && !contact.getContactsTel().isEmpty()) {
                        jsArray.put(contactStore.toJson(contact));
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, unparsable stored JSON included, is logged, and whatever was built so
            // far is returned, possibly empty.
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return jsArray;
    }

    /**
     * The list goes out as contactJsonArrayStr while contactsStr is always an empty array;
     * requestJson is not sent, only stored in the operator record.
     */
    public void uploadContacts(final String customerCode, JsonArray list, final JsonObject2 requestJson) {
        JsonObject2 uplinkJson = new JsonObject2();
        JsonObject2 obj = new JsonObject2();
        JsonArray array = new JsonArray();
        try {
            uplinkJson.put("type", "contactsUpload");
            obj.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(mContext));
            obj.put("customerCode", customerCode);
            obj.put("contactsStr", array);
            obj.put("contactJsonArrayStr", list);
            uplinkJson.put("data", obj);
        } catch (JsonException e) {
            // A JsonException here still lets the request go out with whatever fields were put
            // before the failure.
            e.printStackTrace();
        }

        RequestParams params = new RequestParams("uplinkStr", uplinkJson.toString());
        params.setNoEncrypt(true);
        AsyncUploader uploader = new AsyncUploader(mContext);
        // The operator record is written only when the uploader reports the request saved, and the
        // uploader's actionId becomes the record id.
        uploader.setUploadListener(new UploadListener() {
            @Override
            public void onRequestSaved(int actionId, String input, String tag) {
                logContactAdd(actionId, requestJson.toString(), customerCode);
            }
        });
        uploader.uploadAsync(ApiUrls.getUplinkUrl(), "29", params);
    }

    /**
     * Builds a record with status "-1", type "2" and function "contacts". Its content is the
     * customer's name, or empty when the customer or name is missing, followed by a fixed label.
     * Its createtime is the current epoch milliseconds as a string.
     */
    private void logContactAdd(long id, String requestData, String customerCode) {
        MyOperatorRecord recordInfo = new MyOperatorRecord();
        CustomerModle customer = getCustomerModel(customerCode);
        String customerName = "";
        if (null != customer) {
            customerName = customer.getName();
        }
        recordInfo.setContent((customerName == null ? "" : customerName) + "增加联系人");
        recordInfo.setRequestData(requestData);
        recordInfo.setCreatetime(String.valueOf((new Date()).getTime()));
        recordInfo.setStatus("-1");
        recordInfo.setFunctionType("contacts");
        recordInfo.setRecordsId(String.valueOf(id));
        recordInfo.setType("2");
        operatorHandler.insertRecord(recordInfo);
    }
}
