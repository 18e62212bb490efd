/*
 * Runnable that serializes a dom4j Document to XML and uploads it synchronously along with the
 * current account, then notifies the owning DynamicDataManager's handler. As the uploader's
 * listener, it also turns each saved request into an operator record in the manager's cache.
 */
package com.talnodex.customer;

import com.talnodex.config.ApiUrls;
import com.talnodex.config.TextListLookup;
import com.talnodex.dao.IMMessageInfo;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.offline.UploadListener;
import com.talnodex.util.CardViewFactory;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Date;

import org.dom4j.Document;
import org.dom4j.io.XMLWriter;

class XmlUploadTask implements UploadListener, Runnable {
    private Document document;
    private String requestUrl;
    final DynamicDataManager host;

    public XmlUploadTask(DynamicDataManager dynamicdatamanager, Document doc, String url) {
        host = dynamicdatamanager;
        document = doc;
        requestUrl = url;
    }

    /**
     * Stores the request as an operator record with status "-1" and type "2". s is the function
     * type and requestDataJson is the request JSON. If requestDataJson has no params.tsclientdata, the request content
     * becomes "".
     */
    private void saveOperatorRecord(long id, String s, String requestDataJson) {
        // The record content is the text looked up for the function type, and the creation time is
        // the current epoch millis as a string.
        MyOperatorRecord myoperatorrecord = new MyOperatorRecord();
        myoperatorrecord.setContent(TextListLookup.getTextById(host.context, s));
        myoperatorrecord.setCreatetime(String.valueOf((new Date()).getTime()));
        myoperatorrecord.setStatus("-1");
        myoperatorrecord.setFunctionType(s);
        // The int id from onRequestSaved is widened to long and stored as text.
        myoperatorrecord.setRecordsId(String.valueOf(id));
        myoperatorrecord.setType("2");
        myoperatorrecord.setRequestData(requestDataJson);
        host.cache.insertRecord(myoperatorrecord);
        IMMessageInfo immessageinfo = new IMMessageInfo();
        immessageinfo.setDataType("xml");
        immessageinfo.setFunctionType(s);
        try {
            // Reads params.tsclientdata from the request JSON, fills camera paths into it through
            // CardViewFactory, and wraps the result in a new object under tsclientdata.
            s = (new JsonObject2(requestDataJson)).getJsonObject("params").get("tsclientdata").toString();
            s = CardViewFactory.fillCameraPaths(host.context, s);
            JsonObject2 jsonobject2 = new JsonObject2();
            jsonobject2.put("tsclientdata", s);
            immessageinfo.setReqContent(jsonobject2.toString());
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
            immessageinfo.setReqContent("");
        }
    }

    public void run() {
        final StringWriter writer = new StringWriter();
        String xml = "";
        RequestParams requestparams;
        try {
            XMLWriter xmlwriter = new XMLWriter(writer);
            xmlwriter.write(document);
            xmlwriter.flush();
            xmlwriter.close();
            xml = writer.toString();
            writer.close();
        } catch (IOException ioexception) {
            Logger.info("DynamicHandler",
                    (new StringBuilder("doc write to string fail:")).append(document).append(" cause: ")
                            .append(ioexception.getCause()).toString());
        }
        requestparams = new RequestParams();
        try {
            requestparams.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(host.context));
            requestparams.put("tsclientdata", xml);
        } catch (Exception exception) {
            Logger.info("DynamicHandler",
                    (new StringBuilder("tsclientdata to json fail:")).append(xml).append(exception.getCause())
                            .toString());
        }
        // The cached entry for the manager's dataCode is deleted before the upload, whatever its
        // result.
        host.cache.delete(host.dataCode);
        AsyncUploader asyncuploader = new AsyncUploader(host.context);
        asyncuploader.setUploadListener(this);
        // requestUrl goes in the second argument, with the upload endpoint from ApiUrls as the
        // first.
        asyncuploader.uploadSync(ApiUrls.getUploadUrl(), requestUrl, requestparams);
        // Sent once uploadSync returns, as a fixed code the handler matches on.
        host.handler.sendEmptyMessage(1048598);
    }

    /**
     * function is the function type and requestDataJson is the request data, in the order saveOperatorRecord takes them.
     */
    public void onRequestSaved(int id, String function, String requestDataJson) {
        saveOperatorRecord(id, function, requestDataJson);
    }
}
