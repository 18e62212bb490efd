// Stand-in for IBM's com.ibm.micro.client.mqttv3 MqttDeliveryToken (not served): wraps Eclipse Paho's token.
package com.ibm.micro.client.mqttv3;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

public class MqttDeliveryToken {
    private final IMqttDeliveryToken token;

    MqttDeliveryToken(IMqttDeliveryToken token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "MqttDeliveryToken[messageId=" + token.getMessageId() + ", complete=" + token.isComplete() + "]";
    }
}
