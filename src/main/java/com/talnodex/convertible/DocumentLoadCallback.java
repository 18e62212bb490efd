/*
 * Receives the loaded form document: on null it stores the header id as errorMessage, runs
 * onPostLoad, then starts a DynamicIncreasedSubmitTask thread with the document, null or not.
 */
package com.talnodex.convertible;

import org.dom4j.Document;

class DocumentLoadCallback implements DocumentCallback {

    final DynamicIncreasedActivity activity;

    DocumentLoadCallback(final DynamicIncreasedActivity a) {
        activity = a;
    }

    @Override
    public void onDocument(Document document) {
        if (document == null) {// error
            activity.errorMessage = activity.getHeaderId();
        }
        activity.onPostLoad();
        new Thread(new DynamicIncreasedSubmitTask(activity, document), "CustomActivity").start();
    }
}
