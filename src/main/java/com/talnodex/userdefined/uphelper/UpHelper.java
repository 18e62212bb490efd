package com.talnodex.userdefined.uphelper;

import com.google.gson.Gson;
import com.talnodex.log.Logger;
import com.talnodex.userdefined.upload.UploadCursorSource;

/**
 * Turns one row of an upload table into an object that is sent as JSON.
 */

public abstract class UpHelper {
    /**
     * Id of the row passed to getObj when building the JSON.
     */
    private long _ids;

    /**
     * Serializes getObj for the stored id with Gson. Returns "" if getObj or toJson throws. A null
     * result serializes as "null".
     */
    public String makeJson(UploadCursorSource upLoadDBSource) {
        Logger.error("UpHelper", "测试是否调用了此方法UpHelper.makeJson,准备删掉此方法");
        String json = "";
        Gson gson = new Gson();
        try {
            json = gson.toJson(getObj(upLoadDBSource, get_ids()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Builds the object for the row with this id.
     */
    protected abstract Object getObj(UploadCursorSource upLoadDBSource, long id);

    public void set_ids(long ids) {
        this._ids = ids;
    }

    public long get_ids() {
        return _ids;
    }
}
