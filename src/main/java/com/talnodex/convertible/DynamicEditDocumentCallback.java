/*
 * Receives the document for DynamicEditActivity: null posts empty message 1048601 to editHandler,
 * otherwise dataManager processes the document for the activity's moduleId.
 */
package com.talnodex.convertible;

import org.dom4j.Document;

class DynamicEditDocumentCallback implements DocumentCallback {

    final DynamicEditActivity activity;

    DynamicEditDocumentCallback(final DynamicEditActivity a) {
        activity = a;
    }

    @Override
    public void onDocument(Document document) {
        if (document == null) {
            activity.editHandler.sendEmptyMessage(1048601);
        } else {
            activity.dataManager.processDocument(document, activity.moduleId);
        }
    }

}
