/*
 * Holds one integral option for MyIntegralActivity: a string value, its count and a checked flag.
 * The one-argument constructor leaves value null, count at zero and checked false.
 */
package com.talnodex.activity;

public class IntegralItem {
    final MyIntegralActivity activity;
	int count;
	String value;
	boolean checked;

	public IntegralItem(MyIntegralActivity activity){
        this.activity = activity;
	}

    public IntegralItem(MyIntegralActivity activity, String value, int count){
        this.activity = activity;
        this.value = value;
        this.count = count;
	}
}
