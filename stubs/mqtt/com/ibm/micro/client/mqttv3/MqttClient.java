// Stand-in for IBM's com.ibm.micro.client.mqttv3 MqttClient (not served): hands on to Eclipse Paho's MqttClient.
package com.ibm.micro.client.mqttv3;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;

public class MqttClient {
    private final org.eclipse.paho.client.mqttv3.MqttClient client;

    /** A null persistence keeps the session state in memory. */
    public MqttClient(String serverURI, String clientId, MqttClientPersistence persistence) throws MqttException {
        try {
            client = new org.eclipse.paho.client.mqttv3.MqttClient(serverURI, clientId,
                    persistence != null ? persistence : new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    public void setCallback(final MqttCallback callback) {
        client.setCallback(callback == null ? null : new org.eclipse.paho.client.mqttv3.MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                callback.connectionLost(cause);
            }

            @Override
            public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage message) throws Exception {
                MqttMessage received = new MqttMessage(message.getPayload());
                received.setQos(message.getQos());
                received.setRetained(message.isRetained());
                callback.messageArrived(new MqttTopic(topic), received);
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                callback.deliveryComplete(new MqttDeliveryToken(token));
            }
        });
    }

    public void connect(MqttConnectOptions options) throws MqttException {
        try {
            client.connect(options.toPaho());
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    /** Each topic takes the QoS at its index in the array given; values past the last topic are not used. */
    public void subscribe(String[] topicFilters, int[] qos) throws MqttException {
        try {
            client.subscribe(topicFilters, java.util.Arrays.copyOf(qos, topicFilters.length));
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    public void disconnect() throws MqttException {
        try {
            client.disconnect();
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }
}
