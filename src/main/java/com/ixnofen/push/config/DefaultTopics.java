/*
 * Fallback subscription of one topic at QoS 2; the two arrays pair by index.
 */
package com.ixnofen.push.config;

/**
 * default Topics
 * 
 *
 */
public class DefaultTopics {

	public static final String[] defaultTopics = {"common"};
	
	public static final int[] defaultQos = {2};
}
