/*
 * Serializable holder for a receiver's name, its code and a gray range string; name and code have
 * getters and setters, while the gray range can only be set.
 */
package com.talnodex.userdefined.warings;

import java.io.Serializable;

public class ReceiverInfo implements Serializable {
    private String receiveName;
    private String receiveCode;
    private String grayRange;

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceiveCode() {
        return receiveCode;
    }

    public void setReceiveCode(String receiveCode) {
        this.receiveCode = receiveCode;
    }

    public void setGrayRange(String grayRange) {
        this.grayRange = grayRange;
    }
}
