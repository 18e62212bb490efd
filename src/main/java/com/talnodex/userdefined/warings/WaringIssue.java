/*
 * Serializable value object for one issued notice, filled by WaringDataManager.loadIssueWarings
 * with the notice's fields, its replies and reply counts kept as decimal strings. Several fields
 * have only setters, so they are written but cannot be read through this class.
 */
package com.talnodex.userdefined.warings;

import java.io.Serializable;
import java.util.ArrayList;

public class WaringIssue implements Serializable{

    private String titleType;
    private String content;
    private String renderTime;
    private String responseType;
    private String deviceId;
    private String pointType;
    /**
     * Number of replies whose reply content is not empty.
     */
    private String replyNum;
    private String name;
    /**
     * Derived as personNum minus replyNum minus unReplybutReadNum, not read from the table.
     */
    private String unReadNum;
    //未回复但已读人数
    private String unReplybutReadNum;
    /**
     * Replies with content and unread flag "0", counted by a database query; it can be set but not
     * read here.
     */
    private String unReadShowNum;
    /**
     * Same rule as unReadShowNum but counted over the in-memory reply list.
     */
    private String replyPersonNum;
    /**
     * Total reply rows stored for this notice.
     */
    private String personNum;
    /**
     * The notice's codeId, which links it to its reply rows.
     */
    private String id;
    /**
     * Stays null when the notice has no reply rows, so check it before iterating.
     */
    private ArrayList<ReplyItem> list;

    public void setId(String id) {
        this.id = id;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRenderTime() {
        return renderTime;
    }

    public void setRenderTime(String renderTime) {
        this.renderTime = renderTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public ArrayList<ReplyItem> getList() {
        return list;
    }

    public void setList(ArrayList<ReplyItem> list) {
        this.list = list;
    }

    public String getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(String unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getUnReplybutReadNum() {
        return unReplybutReadNum;
    }

    public void setUnReplybutReadNum(String unReplybutReadNum) {
        this.unReplybutReadNum = unReplybutReadNum;
    }

    public String getPersonNum() {
        return personNum;
    }

    public void setPersonNum(String personNum) {
        this.personNum = personNum;
    }

    public String getReplyPersonNum() {
        return replyPersonNum;
    }

    public void setReplyPersonNum(String replyPersonNum) {
        this.replyPersonNum = replyPersonNum;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public void setUnReadShowNum(String unReadShowNum) {
        this.unReadShowNum = unReadShowNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }
}
