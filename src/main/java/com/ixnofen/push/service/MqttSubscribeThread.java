/*
 * Worker thread that creates an MQTT client for PushConfig.serverAddress, connects with the
 * service's options, and subscribes to the given topics, each paired with the QoS at the same
 * index. PushService starts one per connect request and calls disconnect and isConnected on it.
 * Any failure during connect or subscribe drops the client, so isConnected returns false and the
 * next request builds a new thread.
 */
package com.ixnofen.push.service;

import com.talnodex.log.Logger;
import com.ibm.micro.client.mqttv3.MqttClient;
import com.ibm.micro.client.mqttv3.MqttException;
import com.ixnofen.push.config.PushConfig;

class MqttSubscribeThread extends Thread {
	final PushService service;
	private MqttClient mqttClient = null;
	private String[] topics;
	private int[] qosValues;
	private String clientId;
	public MqttSubscribeThread(PushService service,String[] topics,int[] qosValues,String clientId) {
		super();
		this.service = service;
		this.topics = topics;
		this.qosValues = qosValues;
		this.clientId = clientId;
	}

	protected void disconnect() {
		if (mqttClient != null) {
			try {
				if (mqttClient.isConnected()) {
					mqttClient.disconnect();
				}
				Logger.info("PushService", "MQTT disconnect");
			} catch (MqttException e) {
				e.printStackTrace();
			}
			// The client is cleared even when disconnect throws, so isConnected then returns
			// false.
			mqttClient = null;
		}
	}

	protected boolean isConnected() {
		return mqttClient != null && mqttClient.isConnected();
	}

	@Override
	public void run() {
		// Holding the thread's own monitor keeps a second run on this object from building or
		// connecting the client at the same time.
		synchronized (this) {
			try {
				if (mqttClient == null) {
					mqttClient = new MqttClient(PushConfig.serverAddress, clientId, null);
					mqttClient.setCallback(new PushMqttCallback(service));
				}
				Logger.info("PushService", "before mqttClient.isConnected()");
				// If the client is already connected, the subscription is skipped.
				if (!mqttClient.isConnected()) {
					Logger.info("PushService", "after mqttClient.isConnected()");
					mqttClient.connect(service.options);

					int length = topics.length;
					for (int i = 0; i < length; i++) {
						Logger.info("PushService", "topics = "+topics[i] +",qosValues = "+qosValues[i]);
					}
					// topics and qosValues must be the same length, because subscribe pairs them
					// by index.
					mqttClient.subscribe(topics, qosValues);
				}
			} catch (Exception e) {
				e.printStackTrace();
				disconnect();
			}
		}
	}
}
