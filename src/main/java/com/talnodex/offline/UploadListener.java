package com.talnodex.offline;

/**
 * Called only after a successful save, and before the request is sent.
 */
public interface UploadListener {
    /**
     * request info 保存到DB之后的回调
     *
     * @param id              requestInfo数据的ID
     * @param function        功能号
     * @param requestDataJson requestInfo中的requestDataJson内容
     */
    public void onRequestSaved(int id, String function, String requestDataJson);

}
