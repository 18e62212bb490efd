/*
 * Callback that receives the record whose edit or delete button was clicked.
 */
package com.talnodex.util;

import com.talnodex.dao.MyOperatorRecord;

public interface RecordActionListener {
	void onEdit(MyOperatorRecord currentRecord);

	void onDelete(MyOperatorRecord currentRecord);

}
