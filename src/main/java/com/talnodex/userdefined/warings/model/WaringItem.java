/*
 * Serializable holder for one warning shown to a receiver, combining a warning row's columns with
 * those of its first reply row. WaringStore.queryWaringItems fills it, and every field is a string
 * copied as stored, with no conversion or checking.
 */
package com.talnodex.userdefined.warings.model;

import java.io.Serializable;

public class WaringItem implements Serializable {

    private String content;
    private String name;
    private String CodeId;// 通告id或消息id
    private String renderTime;
    private String replyContent;
    private String code;// 员工编码
    /**
     * Filled from the warning table's rateRange column.
     */
    private String grayRange;// 红黄绿区间
    private String senderName; // 发送人名称
    private String senderCode; // 发送人code
    private String responseType; // 响应类型
    private String unRead;
    /**
     * Holds title text, because the sync writes the JSON title into the titleType column that
     * feeds this field.
     */
    private String titleType;
    private String pointType;
    /**
     * Copied from the reply row's unReadFlag column; it stays null when the warning has no reply
     * row.
     */
    private String unReadBaseFlag;
    /**
     * Copied from the reply row's onlyCode column, which the sync fills from the entry's JSON code
     * field.
     */
    private String onlyCode;

    public String getUnReadBaseFlag() {
        return unReadBaseFlag;
    }

    public void setUnReadBaseFlag(String unReadBaseFlag) {
        this.unReadBaseFlag = unReadBaseFlag;
    }

    public String getRenderTime() {
        return renderTime;
    }

    public void setRenderTime(String renderTime) {
        this.renderTime = renderTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getCodeId() {
        return CodeId;
    }

    public void setCodeId(String codeId) {
        CodeId = codeId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderCode() {
        return senderCode;
    }

    public void setSenderCode(String senderCode) {
        this.senderCode = senderCode;
    }

    /**
     * queryWaringItems passes the receiver's own organization name here.
     */
    public void setName(String agencyName) {
        name = agencyName;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public String getGrayRange() {
        return grayRange;
    }

    public void setGrayRange(String grayRange) {
        this.grayRange = grayRange;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public String getOnlyCode() {
        return onlyCode;
    }

    public void setOnlyCode(String onlyCode) {
        this.onlyCode = onlyCode;
    }
}
