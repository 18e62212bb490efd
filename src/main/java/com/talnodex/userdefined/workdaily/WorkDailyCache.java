/*
 * Holds two lists of dynamic records in one lazily created, process-wide instance. clearInstance
 * drops that instance, so the next getInstance call returns a fresh object whose two lists are
 * both null.
 */
package com.talnodex.userdefined.workdaily;

import com.talnodex.entity.DynamicRecord;

import java.util.List;

public class WorkDailyCache
{
	private static WorkDailyCache instance;
	
	public List<DynamicRecord> firstList;
	public List<DynamicRecord> secondList;
	
	public static WorkDailyCache getInstance()
	{
		if (instance == null)
		{
			instance = new WorkDailyCache();
		}
		return instance;
	}
	
	public static void clearInstance()
	{
		instance = null;
	}
}
