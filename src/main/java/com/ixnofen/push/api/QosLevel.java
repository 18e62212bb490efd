/*
 * Wraps the three MQTT QoS levels. PushManager.connect copies their int values, 0 to 2, into the
 * array it caches and sends to PushService.
 */
package com.ixnofen.push.api;

/** 
* set the QoS of the specified message,
* the value must be 0-2
* 0:Gaurantees a message has been delivered at most once 
* 	without confirmation required
* 1:Gaurantees a message has been delivered at least once, 
* 	If something goes wrong the message will get resend to ensure 
* 	delivery but this can result in duplicate messages
* 2:Messages that are important and must be received exactly once 
* 	or some catastrophic event may occur. This is the safest but 
* 	slowest quality of service level
* 
*/
public enum QosLevel {
	LOW(0),
	NORMAL(1),
	HIGH(2);
	
	private int value;
	
	private QosLevel(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
