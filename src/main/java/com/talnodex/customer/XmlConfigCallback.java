/*
 * Handles the response to the xml config request started by StartupSyncController.syncXmlConfig. A
 * failure marks step 0 as 2 and reports it. A success first saves the config through saveXmlConfig
 * and then marks step 0 as 1, unless it already is.
 */
package com.talnodex.customer;

import android.util.Log;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;

final class XmlConfigCallback extends JsonResponseHandler {
    final StartupSyncController controller;

    XmlConfigCallback(StartupSyncController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onFailure(int statusCode, Header headers[], String responseString, Throwable throwable) {
        this.controller.syncStates[0] = 2;
        Logger.info("Test", "sync xml fail: " + Log.getStackTraceString(throwable));
        this.controller.onSyncStepDone(0);
    }

    @Override
    public void onSuccess(int statusCode, Header headers[], String responseString) {
        Logger.info("Test", "sync xml: " + responseString);
        this.controller.saveXmlConfig(responseString);
        if (this.controller.syncStates[0] != 1) {
            this.controller.syncStates[0] = 1;
            this.controller.onSyncStepDone(0);
        }
    }
}
