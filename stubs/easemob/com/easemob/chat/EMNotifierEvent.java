// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.chat;

public class EMNotifierEvent {
    public enum Event {
        EventNewMessage, EventNewCMDMessage, EventReadAck, EventDeliveryAck, EventOfflineMessage,
        EventConversationListChanged, EventMessageChanged, EventLogout
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
