/*
 * Holds a conversation lookup result: an integer result code and a list of conversations.
 */
package com.talnodex.activity;

import com.talnodex.im.dao.IMCustomerConversation;
import com.talnodex.util.NoProguard;

import java.util.List;

@NoProguard
public class ImConversationResult {
    public int imResult;
    public List<IMCustomerConversation> imData;
}
