/*
 * Saves a customer photo and uploads it. An empty or missing image path is rejected with a
 * message. Otherwise PhotoMessageDao saves the photo under the customer code, the result of that
 * save is passed to the upload, and the call resolves with a fixed success message. The outcome
 * goes out through reject or resolve, not through the return value.
 */
package com.talnodex.plugin.bridge;

import com.talnodex.customer.PhotoMessageDao;
import com.talnodex.plugin.bridge.params.CustomerImageParams;

import org.json.JSONException;
import org.json.JSONObject;

class CustomerPhotoHandler extends JsResolver<CustomerImageParams> {
    final ResultResolverFactory owner;

    CustomerPhotoHandler(ResultResolverFactory resultResolverFactory, boolean b) {
        super(b);
        owner = resultResolverFactory;
    }

    @Override
    protected JSONObject handle(CustomerImageParams params) {
        if (params.getImagePath() == null || params.getImagePath().isEmpty()) {
            reject("照片数据为空");
        } else {
            // A new DAO is built for every call from the activity, which is reached through the
            // factory's owner.
            PhotoMessageDao photoMessageDao = new PhotoMessageDao(owner.owner.activity);
            photoMessageDao.uploadPhotoMessage(photoMessageDao.savePhotos(params.getCustomerCode(), params.getImagePath()));
            JSONObject result = new JSONObject();
            try {
                result.put("result", "操作成功");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resolve(result);
        }
        // Both branches have already reported through reject or resolve, so null is returned.
        return null;
    }
}
