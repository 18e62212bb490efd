/*
 * MQTT client callback installed by MqttSubscribeThread; it turns client events into broadcasts
 * limited to the service's own package. A lost connection becomes CONNECTION_LOST. Each arriving
 * message becomes MESSAGE_RECEIVE carrying the topic name, raw payload, QoS and retained flag
 * under the same extra keys PollingCallback uses, so one receiver can handle both sources.
 */
package com.ixnofen.push.service;

import android.content.Intent;

import com.talnodex.log.Logger;
import com.ibm.micro.client.mqttv3.MqttCallback;
import com.ibm.micro.client.mqttv3.MqttDeliveryToken;
import com.ibm.micro.client.mqttv3.MqttMessage;
import com.ibm.micro.client.mqttv3.MqttTopic;

import java.io.UnsupportedEncodingException;

class PushMqttCallback implements MqttCallback {
	final PushService service;
	PushMqttCallback(PushService service){
		this.service = service;
	}

	@Override
	public void connectionLost(Throwable arg0) {
		// No reconnect happens here; the method only logs and broadcasts.
		Logger.info("PushService", "断开连接");
		
		Intent intent=new Intent();
		intent.setAction("talnodex.intent.action.CONNECTION_LOST");
		// setPackage keeps the broadcast inside this app's package.
		intent.setPackage(service.getPackageName());
		service.sendBroadcast(intent);

	}

	@Override
	public void deliveryComplete(MqttDeliveryToken token) {
		// Only logs, since nothing in this package publishes through the client.
		Logger.info("PushService", "deliveryComplete: " + token);
	}

	@Override
	public void messageArrived(MqttTopic topic, MqttMessage mqttMessage) throws UnsupportedEncodingException {
		Intent intent = null;
		String topicName = "";
		byte[] message = null;
		int Qos = 0;
		boolean retained = false;

		topicName = topic.getName();
		message = mqttMessage.getPayload();
		Qos = mqttMessage.getQos();
		retained = mqttMessage.isRetained();
		Logger.info("PushService", "订阅主题: " + topicName);
		// Decoding as UTF-8 is only for the log; the broadcast carries the raw payload bytes.
		Logger.info("PushService", "--------消息数据: " + new String(message, "utf-8"));
		Logger.info("PushService", "消息级别(0,1,2): " + Qos);
		Logger.info("PushService", "是否是实时发送的消息(false=实时，true=服务器上保留的最后消息): " + retained);

		intent = new Intent();
		intent.setAction("talnodex.intent.action.MESSAGE_RECEIVE");
		intent.setPackage(service.getPackageName());
		intent.putExtra("pushMessageBaseReceiver_key_topicName", topicName);
		intent.putExtra("pushMessageBaseReceiver_key_message", message);
		intent.putExtra("pushMessageBaseReceiver_key_Qos", Qos);
		intent.putExtra("pushMessageBaseReceiver_key_retained", retained);
		service.sendBroadcast(intent);
	}

}
