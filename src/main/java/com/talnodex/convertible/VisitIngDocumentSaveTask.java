/*
 * Saves a visit form as a draft file: the document is serialized to XML into the activity's
 * columnCode, and that text is written under talnodex/modfiles on external storage, one file per
 * account and customer.
 */
package com.talnodex.convertible;

import android.os.Environment;

import java.io.IOException;
import java.io.StringWriter;

import org.dom4j.Document;
import org.dom4j.io.XMLWriter;

import com.talnodex.log.Logger;
import com.talnodex.util.FileUtil;
import com.talnodex.util.PreferenceHelper;

class VisitIngDocumentSaveTask implements Runnable {
    final DynamicVisitIngActivity activity;
    private Document document;

    public VisitIngDocumentSaveTask(DynamicVisitIngActivity activity, Document doc) {
        this.activity = activity;
        this.document = doc;
    }

    @Override
    public void run() {
        // The directory is created before writing; the file name is the current account followed
        // by customerCode, e.g. "u1" and "c2" give "u1c2".
        String dirPath = Environment.getExternalStorageDirectory() + "/talnodex/modfiles/";
        FileUtil fileUtil = new FileUtil();
        fileUtil.createDirectory(dirPath);

        StringWriter strWriter = new StringWriter();
        XMLWriter xmlWriter = null;

        try {
            xmlWriter = new XMLWriter(strWriter);
            xmlWriter.write(document);
            xmlWriter.flush();
            xmlWriter.close();
            activity.columnCode = strWriter.toString();
            strWriter.close();

        } catch (IOException e) {
            Logger.info("DynamicVisitIngActivity", "doc write to string fail:" + document + " cause: " + e.getCause());
        }
        String fileName = "/" + PreferenceHelper.getCurrentAccount() + activity.customerCode;
        // The write runs even after a failed serialization, using whatever columnCode held before.
        fileUtil.writeFile(dirPath + fileName, activity.columnCode);
    }

}
