// Stand-in for IBM's com.ibm.micro.client.mqttv3 MqttTopic (not served): the name of the topic a message came on.
package com.ibm.micro.client.mqttv3;

public class MqttTopic {
    private final String name;

    MqttTopic(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
