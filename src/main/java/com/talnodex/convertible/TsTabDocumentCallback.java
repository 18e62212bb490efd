/*
 * Starts an XmlUploadTask thread for the given document with an empty label and posts the
 * activity's refreshTask. A null document first stores the biz tag of the current TsSubTabActivity
 * as uploadFailedText, so the current tab must hold one.
 */
package com.talnodex.convertible;

import org.dom4j.Document;

class TsTabDocumentCallback implements DocumentCallback {

    final TsTabActivity activity;

    TsTabDocumentCallback(TsTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDocument(Document doc) {

        if (doc == null) {
            activity.uploadFailedText = ((TsSubTabActivity) activity.tabHost.getCurrentView()
                    .getContext()).getBizTag();// 这是实际上数据提交失败的原因
        }

        new Thread(new XmlUploadTask(activity, doc, ""), "TsTabActivity").start();

        activity.handler.post(activity.refreshTask);
    }
}
