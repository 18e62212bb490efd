/*
 * Writes a form document out as XML text and packs it with the device id and the contact JSON into
 * request parameters. It then starts an asynchronous upload, whose callbacks go to the tab
 * activity. A write failure is logged and the upload still runs with empty form text. A failure
 * while filling the parameters is also logged, and the upload goes ahead. As a Runnable, it runs
 * on whatever thread the caller chooses.
 */
package com.talnodex.convertible;

import java.io.IOException;
import java.io.StringWriter;

import org.dom4j.Document;
import org.dom4j.io.XMLWriter;

import com.talnodex.config.ApiUrls;
import com.talnodex.http.RequestParams;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.util.PreferenceHelper;
import com.logger.core.LogWriter;
import com.ixnofen.sosconfig.SosConfig;

/**
 * Description 上传线程
 *
 */
class XmlUploadTask implements Runnable {

    final TsTabActivity activity;
    private Document document;
    private String contactJson;

    public XmlUploadTask(TsTabActivity activity, Document document, String contactJson) {
        this.activity = activity;
        this.document = document;
        this.contactJson = contactJson;
    }

    @Override
    public void run() {
        StringWriter sw = new StringWriter();
        // Starts as an empty string, so a failed write sends "" and never null.
        String docStr = "";
        try {
            XMLWriter writer = new XMLWriter(sw);
            // A form that could not be built comes as null and is sent empty.
            if (document != null) {
                writer.write(document);
            }
            // Flush and close push any buffered output into the StringWriter before its text is
            // read.
            writer.flush();
            writer.close();
            docStr = sw.toString();
            sw.close();
        } catch (IOException e) {
            LogWriter.write("TsTabActivity", "doc write to string fail:" + document + " cause: " + e.getCause(),
                    SosConfig.LOG_MODE);
        }
        RequestParams params = new RequestParams();
        // If putting a value fails, the error is logged with the form text, and the parameters
        // already set are still sent.
        try {
            params.put("deviceId", PreferenceHelper.getDeviceId(activity));
            params.put("tsclientdata", docStr);
            params.put("contactJsonArrayStr", contactJson);
        } catch (Exception e) {
            LogWriter.write("TsTabActivity", "tsclientdata to json fail:" + docStr + e.getCause(),
                    SosConfig.LOG_MODE);
        }
        // The uploader is built on the application context, not on the activity.
        AsyncUploader au = new AsyncUploader(activity.getApplicationContext());
        // The activity gets the uploader callbacks; the upload goes under the current tab's function type.
        au.setUploadListener(activity);
        // The target URL is read from ApiUrls when the task runs, so it follows any server host
        // set earlier.
        au.uploadAsync(ApiUrls.getTsClientDataUrl(), activity.getUploadFunctionType(), params);
    }

}
