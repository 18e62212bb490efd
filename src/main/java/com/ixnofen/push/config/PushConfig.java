/*
 * Holds mutable static settings shared across the library. These are the MQTT server address, the
 * permission flag that PushManager and the receiver check, the HTTP paths and base URL, and a
 * timeout.
 */
package com.ixnofen.push.config;

/**
 * server config: serverAddress etc
 * 
 * MQTT: server address
 * 
 *
 */
public class PushConfig {
	public static String serverAddress = "tcp://203.0.113.10:1883";
	public static boolean permissionGranted = true;
	public static String callbackPath = "/mobile-0.0.1-SNAPSHOT/uplinkdata/callbackMessageStatus.do";
	public static String downlinkPath = "/mobile-0.0.1-SNAPSHOT/downlinkdata/downlink.do";
	public static String baseUrl = "http://push-server.example";
	
	public static int timeout = 300000;

}
