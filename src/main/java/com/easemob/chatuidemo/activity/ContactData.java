/*
 * Holds one search hit for the results list: the sender's head image key, display name, the
 * matched message text, and that message's id, which a click uses to find the message again.
 */
package com.easemob.chatuidemo.activity;

class ContactData {


    private String headUrl;
	private String userName;
	private String message;
	private String MsgId;
    final SearchRecordActivity activity;

	ContactData(SearchRecordActivity activity,String phone, String name, String message, String msgId) {
        this.activity = activity;
        this.headUrl = phone;
		this.userName = name;
		this.message = message;
		this.MsgId=msgId;
	}

	public String getHeadUrl(){
		return headUrl;
	}

	public String getUserName(){
		return userName;
	}

	public String getMessage(){
		return message;
	}
	public String getMsgId(){
		return MsgId;
	}
}
