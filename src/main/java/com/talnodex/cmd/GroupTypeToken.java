/*
 * Gson TypeToken capturing IMGroup so that case 12 of CmdMessageTask can deserialise a group from
 * JSON.
 */
package com.talnodex.cmd;

import com.google.gson.reflect.TypeToken;
import com.talnodex.im.dao.IMGroup;

class GroupTypeToken extends TypeToken<IMGroup> {
	final CmdMessageTask task;

	GroupTypeToken(CmdMessageTask task) {
		this.task = task;
	}

}
