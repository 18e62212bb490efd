package com.talnodex.userdefined.warings;

import java.io.Serializable;

/**
 * A serializable holder for one warning record, with every field typed as a string, including the
 * read and reply flags. Being Serializable, a record can be passed whole in an Intent extra or a
 * Bundle. Accessors cover code, name, renderTime, id, unReadBaseFlag, unReplyFlag, unRead and
 * replyContent. replyFlag, content, receiver and copySender are declared without accessors here.
 */
public class WaringRecord implements Serializable {
    private String code;
    private String name;
    private String renderTime;
    private String id;
    private String unReadBaseFlag;
    private String unReplyFlag;
    private String replyContent;
    private String unRead;
    private String replyFlag;
    private String content;
    private String receiver;
    private String copySender;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    // 是否未读
    public String getUnRead() {
        return unRead;
    }

    public void setUnRead(String unRead) {
        this.unRead = unRead;
    }

    public String getUnReplyFlag() {
        return unReplyFlag;
    }

    public void setUnReplyFlag(String unReplyFlag) {
        this.unReplyFlag = unReplyFlag;
    }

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
