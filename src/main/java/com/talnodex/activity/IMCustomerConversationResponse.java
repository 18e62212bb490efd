/*
 * Gson target for a message list response: a result code and the list of messages.
 */
package com.talnodex.activity;

import com.talnodex.im.dao.IMCustomerConversation;
import com.talnodex.util.NoProguard;

import java.util.List;

@NoProguard
class IMCustomerConversationResponse {

	int imResult;
	List<IMCustomerConversation> imData;
}
