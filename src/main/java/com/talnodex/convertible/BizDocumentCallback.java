/*
 * Receives the document built for the current tab and starts an XmlUploadTask thread for it,
 * tagged with this callback's label. It then posts the activity's refreshTask to its handler,
 * which happens whether or not the document is null.
 */
package com.talnodex.convertible;

import org.dom4j.Document;

class BizDocumentCallback implements DocumentCallback {

    final TsTabActivity tabActivity;

    final String label;

    BizDocumentCallback(TsTabActivity activity, String label) {
        this.tabActivity = activity;
        this.label = label;
    }

    @Override
    public void onDocument(Document doc) {

        // A null document marks a failure. The text kept in uploadFailedText comes from the
        // BizActivity shown in the current tab, so that tab's context must be a BizActivity.
        if (doc == null) {
            tabActivity.uploadFailedText = ((BizActivity) tabActivity.tabHost.getCurrentView()
                    .getContext()).getErrorMessage();// 这是实际上数据提交失败的原因
        }

        new Thread(new XmlUploadTask(tabActivity, doc, label), "TsTabActivity").start();

        tabActivity.handler.post(tabActivity.refreshTask);
    }
}
