package com.talnodex.messages;

/**
 * Posted when the guide tip may be shown.
 */
public class TipEventType {
}
