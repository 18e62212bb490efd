package com.talnodex.DataCenter.eventcard;

/**
 * Common base of the card builders (EventCardFactory, RemindCardView); they work through static
 * methods only.
 */
public class EventCardBase
{
}
