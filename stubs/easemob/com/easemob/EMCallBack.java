// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
