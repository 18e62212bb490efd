package com.talnodex.userdefined.uphelper.impl;

/**
 * Upload body of a row: {type:..., data:{...}}, serialized with Gson; D is the subclass's data.
 */
abstract class UploadBean<D> {
    private String type;
    private D data;

    public void setType(String type) {
        this.type = type;
    }

    public void setData(D data) {
        this.data = data;
    }
}
