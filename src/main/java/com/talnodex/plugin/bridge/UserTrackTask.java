/*
 * Passes the event's method and arguments to UserTrackLogger and answers according to its boolean
 * result.
 */
package com.talnodex.plugin.bridge;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.plugin.bridge.params.TrackEventParams;

import org.json.JSONObject;

class UserTrackTask extends JsResolver<TrackEventParams> {

    final UserTrackHandler handler;

    UserTrackTask(UserTrackHandler handler, boolean oldCallback) {
        super(oldCallback);
        this.handler = handler;
    }


    @Override
    protected JSONObject handle(TrackEventParams param) {
        // A false result rejects the call with ERROR_BAD_ARGUMENT. On success, nothing is resolved
        // here and only null is returned.
        if (!UserTrackLogger.sendEvent(param.getMethod(), param.getArguments())) {
            reject("ERROR_BAD_ARGUMENT");
        }
        return null;
    }

}
