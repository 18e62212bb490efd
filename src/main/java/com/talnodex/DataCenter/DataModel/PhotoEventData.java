package com.talnodex.DataCenter.DataModel;

import java.util.List;

/**
 * Photo event: the customer and the full URLs of the photos.
 */
public class PhotoEventData extends WorkEventData {

    private DCCustomer customer;
    private List<String> photoUrlList;

    public DCCustomer getCustomer() {
        return customer;
    }

    public void setCustomer(DCCustomer customer) {
        this.customer = customer;
    }

    public List<String> getPhotoUrlList() {
        return photoUrlList;
    }

    public void setPhotoUrlList(List<String> photoUrlList) {
        this.photoUrlList = photoUrlList;
    }
}
