// Stand-in for IBM's com.ibm.micro.client.mqttv3 MqttCallback (not served): called from Eclipse Paho's callback.
package com.ibm.micro.client.mqttv3;

public interface MqttCallback {
    void connectionLost(Throwable cause);

    void messageArrived(MqttTopic topic, MqttMessage message) throws Exception;

    void deliveryComplete(MqttDeliveryToken token);
}
