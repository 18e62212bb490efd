/*
 * Background thread that serializes the new-customer form to XML, stores it in the activity's
 * columnCode, and posts it with deviceId, tsclientdata and the contacts JSON to the upload URL.
 * The same params, turned into a JSON string, go to NewCustomerSubmitResponseHandler as its
 * request data, with the module id as function type and the submit coordinates passed through for
 * the stored customer row.
 */
package com.talnodex.convertible;

import com.talnodex.config.ApiUrls;
import com.talnodex.entity.RequestInfo;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.util.PreferenceHelper;

import java.io.IOException;
import java.io.StringWriter;

import org.dom4j.Document;
import org.dom4j.io.XMLWriter;

class NewCustomerSubmitThread extends Thread {
    final DynamicNewCustomerActivity activity;
    private Document document;
    private String contactJson;

    private double latitude;

    private double longitude;

    public NewCustomerSubmitThread(DynamicNewCustomerActivity activity, Document doc, String contactJson, double latitude,
                                   double longitude) {
        super("DynamicNewCustomerActivity");
        this.activity = activity;
        this.document = doc;
        this.contactJson = contactJson;
        this.latitude  = latitude;
        this.longitude = longitude;
    }

    @Override
    public void run() {
        StringWriter strWriter = new StringWriter();
        XMLWriter xmlWriter = null;
        RequestParams params = new RequestParams();
        try {
            xmlWriter = new XMLWriter(strWriter);
            xmlWriter.write(document);
            xmlWriter.flush();
            xmlWriter.close();
            // On IOException columnCode keeps its previous value, which is then sent as
            // tsclientdata.
            activity.columnCode = strWriter.toString();
            strWriter.close();
        } catch (IOException e) {
            Logger.info("DynamicNewCustomerActivity", "doc write to string fail:" + document + " cause: " + e.getCause());
        }

        try {
            params.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(activity));
            params.put("tsclientdata", activity.columnCode);
            params.put("contactJsonArrayStr", contactJson);
        } catch (Exception e) {
            Logger.info("DynamicNewCustomerActivity", "tsclientdata to json fail:" + activity.columnCode + e.getCause());
        }
        HttpClient client = new HttpClient();
        // This JSON string is handed to the response handler, which looks in it for a params
        // object when building its record.
        String param = RequestInfo.requestParamsToJson(params);
        client.post(activity, ApiUrls.getUploadUrl(), params, new NewCustomerSubmitResponseHandler(activity, activity.moduleId, param,
                latitude, longitude));
    }
}
