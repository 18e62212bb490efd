/*
 * Base for data-access classes: each instance holds the context, the DbOperator from getInstance
 * and a new OperatorRecordHandler, plus an optional MessageReceiver set at construction or later.
 */
package com.talnodex.customer;

import android.content.Context;

import com.talnodex.util.db.DbOperator;

public abstract class BaseDao
{

	public BaseDao(Context context)
	{
		operatorHandler = null;
		mContext = context;
		mDbOperator = DbOperator.getInstance(context);
		operatorHandler = new OperatorRecordHandler(mContext);
	}

	public BaseDao(Context context, MessageReceiver l)
	{
		this(context);
		mHandlerListener = l;
	}

	public void setHandlerListener(MessageReceiver handlerListener)
	{
		mHandlerListener = handlerListener;
	}

	public Context mContext;
	public DbOperator mDbOperator;
	public MessageReceiver mHandlerListener;
	public OperatorRecordHandler operatorHandler;
}
