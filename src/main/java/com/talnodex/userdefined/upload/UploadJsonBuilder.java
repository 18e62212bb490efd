/*
 * Builds the upload payload: a helper made by JsonHelperFactory from the password and time reads
 * the database through a new UploadCursorSource, and the full string is logged and returned.
 */
package com.talnodex.userdefined.upload;

import android.content.Context;

import com.talnodex.log.Logger;
import com.talnodex.userdefined.uphelper.JsonHelperFactory;

public class UploadJsonBuilder {
    public static String buildUploadJson(String password, long time, Context ctx) {

        String uploadString = JsonHelperFactory.create(password, time).makeJson(new UploadCursorSource(ctx));
        Logger.info("UpLoadControler", "uploadString:" + uploadString);
        return uploadString;
    }
}
