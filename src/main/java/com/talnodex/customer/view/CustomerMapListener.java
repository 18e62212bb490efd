/*
 * Marker interface with no methods; CustomerActivity implements it and passes itself to
 * ScreenState.setMapListener.
 */
package com.talnodex.customer.view;

public interface CustomerMapListener {
}
