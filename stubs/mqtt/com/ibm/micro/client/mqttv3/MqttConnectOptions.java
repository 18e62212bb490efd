// Stand-in for IBM's com.ibm.micro.client.mqttv3 MqttConnectOptions (not served): hands on to Eclipse Paho's options.
package com.ibm.micro.client.mqttv3;

public class MqttConnectOptions {
    private final org.eclipse.paho.client.mqttv3.MqttConnectOptions options =
            new org.eclipse.paho.client.mqttv3.MqttConnectOptions();

    public void setCleanSession(boolean cleanSession) {
        options.setCleanSession(cleanSession);
    }

    public void setConnectionTimeout(int connectionTimeout) {
        options.setConnectionTimeout(connectionTimeout);
    }

    public void setKeepAliveInterval(int keepAliveInterval) {
        options.setKeepAliveInterval(keepAliveInterval);
    }

    org.eclipse.paho.client.mqttv3.MqttConnectOptions toPaho() {
        return options;
    }
}
