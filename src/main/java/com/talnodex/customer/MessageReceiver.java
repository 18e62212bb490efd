/*
 * Callback that receives one result of any type, such as a Message.
 */
package com.talnodex.customer;

public interface MessageReceiver
{
	public abstract <T> void onResult(T t);
}
