package com.talnodex.DataCenter.DataModel;

/**
 * Event of a subtype without its own card data.
 */
public class DefaultEventData extends WorkEventData {
}
