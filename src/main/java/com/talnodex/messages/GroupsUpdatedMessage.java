package com.talnodex.messages;

/**
 * Posted when the local group list has been reloaded.
 */
public class GroupsUpdatedMessage {
}
