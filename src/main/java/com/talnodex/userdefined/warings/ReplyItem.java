package com.talnodex.userdefined.warings;

import java.io.Serializable;

/**
 * One row of ixnofen_issue_waring_reply_tb joined to its receiver's name. Flags are kept as the
 * stored strings ("0"/"1").
 */
public class ReplyItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	private String replyContent;
	private String unRead;
	private String unReplyFlag;
	private String unReadBaseFlag;
	private String renderTime;
	private String id;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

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
}
