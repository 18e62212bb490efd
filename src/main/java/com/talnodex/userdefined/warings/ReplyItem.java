package com.talnodex.userdefined.warings;

/**
 * One row of ixnofen_issue_waring_reply_tb joined to its receiver's name: a WaringRecord's reply
 * fields (code, name, reply content, read and reply flags, time, id), kept as the stored strings.
 */
public class ReplyItem extends WaringRecord {
	private static final long serialVersionUID = 1L;
}
