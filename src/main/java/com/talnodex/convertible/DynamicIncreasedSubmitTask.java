/*
 * Serializes a built form document to XML on the calling thread, stores the text in the activity's
 * columnCode, and uploads it with the current account as deviceId through an AsyncUploader whose
 * listener is the activity. The request id returned by uploadSync is handed to sendProgress, so
 * the activity can track that upload.
 */
package com.talnodex.convertible;

import java.io.IOException;
import java.io.StringWriter;

import org.dom4j.Document;
import org.dom4j.io.XMLWriter;

import com.talnodex.config.ApiUrls;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.util.PreferenceHelper;

class DynamicIncreasedSubmitTask implements Runnable {
    final DynamicIncreasedActivity activity;
    private Document document;

    public DynamicIncreasedSubmitTask(DynamicIncreasedActivity activity, Document doc) {
        this.activity = activity;
        this.document = doc;
    }

    @Override
    public void run() {
        StringWriter strWriter = new StringWriter();
        XMLWriter xmlWriter = null;
        RequestParams params = new RequestParams();
        try {
            xmlWriter = new XMLWriter(strWriter);
            // A form that could not be built comes as null and is sent empty.
            if (document != null) {
                xmlWriter.write(document);
            }
            xmlWriter.flush();
            xmlWriter.close();
            // columnCode is only replaced after a full write; on IOException it keeps whatever
            // value it held before, and that value is what gets uploaded.
            activity.columnCode = strWriter.toString();
            strWriter.close();
        } catch (IOException e) {
            Logger.info("DynamicIncreasedActivity",
                    "doc write to string fail:" + document + " cause: " + e.getCause());
        }

        try {
            params.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(activity));
            params.put("tsclientdata", activity.columnCode);
        } catch (Exception e) {
            Logger.info("DynamicIncreasedActivity",
                    "tsclientdata to json fail:" + activity.columnCode + e.getCause());
        }
        // Failures while filling params are only logged, so the upload below still runs, possibly
        // with fewer params.
        AsyncUploader uploader = new AsyncUploader(activity.getApplicationContext());
        uploader.setUploadListener(activity);
        long requestId = uploader.uploadSync(ApiUrls.getUploadUrl(), activity.moduleId, params);
        activity.sendProgress(requestId);
    }
}
