package com.talnodex.convertible;

import org.dom4j.Document;

class VisitIngSubmitCallback implements DocumentCallback {
    final DynamicVisitIngActivity activity;

    VisitIngSubmitCallback(DynamicVisitIngActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDocument(Document document) {
        // A null document still starts the save task. Only errorMessage is set first.
        if (document == null) {
            activity.errorMessage = activity.getHeaderId();
        }
        Thread thread = new Thread(new VisitIngDocumentSaveTask(activity, document), "CustomActivity");
        thread.start();
    }
}
