// Stand-in for IBM's com.ibm.micro.client.mqttv3 MqttException (not served): carries Eclipse Paho's exception.
package com.ibm.micro.client.mqttv3;

public class MqttException extends Exception {
    public MqttException(org.eclipse.paho.client.mqttv3.MqttException cause) {
        super(cause.getMessage(), cause);
    }
}
