/*
 * Callback a renderer invokes when its map can accept drawing calls.
 */
package com.talnodex.map;

public interface MapReadyListener {
    void onMapReady();
}
