/*
 * Carries a customer code, an image path and a category. All three must be non-empty to pass
 * isValid, and category is read only there.
 */
package com.talnodex.plugin.bridge.params;

import android.text.TextUtils;

public class CustomerImageParams extends BaseParams {

    private String customerCode;
    private String imagePath;
    private String category;

    public String getCustomerCode() {
        return customerCode;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(customerCode)
                && !TextUtils.isEmpty(imagePath)
                && !TextUtils.isEmpty(category);
    }
}
