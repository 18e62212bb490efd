/*
 * Callback for the built visit form that saves a non-null document through
 * VisitIngDocumentSaveTask on a new thread named "CustomActivity", keeping serialization and file
 * writing off the caller.
 */
package com.talnodex.convertible;

import org.dom4j.Document;

class VisitIngSubmitCallback implements DocumentCallback {
    final DynamicVisitIngActivity activity;

    VisitIngSubmitCallback(DynamicVisitIngActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDocument(Document document) {
        // A null document sets errorMessage and does not start the save task.
        if (document == null) {
            activity.errorMessage = activity.getHeaderId();
            return;
        }
        Thread thread = new Thread(new VisitIngDocumentSaveTask(activity, document), "CustomActivity");
        thread.start();
    }
}
