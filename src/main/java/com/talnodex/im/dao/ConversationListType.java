/*
 * Captures the generic list type so Gson can deserialize conversation arrays.
 */
package com.talnodex.im.dao;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ConversationListType extends TypeToken<List<IMCustomerConversation>> {

}
