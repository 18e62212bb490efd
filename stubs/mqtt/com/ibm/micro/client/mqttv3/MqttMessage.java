// Stand-in for IBM's com.ibm.micro.client.mqttv3 MqttMessage (not served): a received payload with its QoS and retained flag.
package com.ibm.micro.client.mqttv3;

public class MqttMessage {
    private byte[] payload;
    private int qos = 1;
    private boolean retained = false;

    public MqttMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getQos() {
        return qos;
    }

    public void setQos(int qos) {
        this.qos = qos;
    }

    public boolean isRetained() {
        return retained;
    }

    public void setRetained(boolean retained) {
        this.retained = retained;
    }

    @Override
    public String toString() {
        return new String(payload);
    }
}
